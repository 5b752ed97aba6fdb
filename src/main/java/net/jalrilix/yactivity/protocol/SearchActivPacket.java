/*
 * Carries the parameters of an activity search as an immutable Wire message: keyword, category and
 * tag lists, date, duration and fee bounds, area, distance, sort order, coordinates, and the
 * required paging pair offset and limit. Builder collects values, and build() checks the required
 * pair before passing through the package-private constructor to the public positional one.
 * Builder's copy constructor goes the other way and seeds a builder from an existing message.
 * equals and hashCode cover all sixteen fields in declaration order, and the hash is cached in a
 * field inherited from Message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import com.squareup.wire.ProtoEnum;

/**
 * 搜索活动请求参数包
 */
public final class SearchActivPacket extends Message {

	/**
	 * Each DEFAULT_ constant is named after one field and holds its zero or empty value. The
	 * constructors never read these constants, so a field left unset stays null rather than taking
	 * this value.
	 */
	public static final List<String> DEFAULT_CATEID = Collections.emptyList();
	public static final Long DEFAULT_DATEFROM = 0L;
	public static final Long DEFAULT_DATEEND = 0L;
	public static final Integer DEFAULT_DURATIONUP = 0;
	public static final Integer DEFAULT_DURATIONDOWN = 0;
	public static final Double DEFAULT_FEEUP = 0.0;
	public static final Double DEFAULT_FEEDOWN = 0.0;
	public static final List<String> DEFAULT_TAG = Collections.emptyList();
	public static final List<SearchActivPacket.SortBy> DEFAULT_SORTBY = Collections.emptyList();
	public static final Double DEFAULT_XCOOR = 0.0;
	public static final Double DEFAULT_YCOOR = 0.0;
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;
	public static final String DEFAULT_WORD = "";
	public static final String DEFAULT_AREA = "";
	public static final String DEFAULT_DISTANCE = "";

	private static final long serialVersionUID = 0L;

	
	// 搜索关键字
	@ProtoField(tag = 1, type = Message.Datatype.STRING) 
	public final String word;

	// 类别限制
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> cateid;

	// 开始时间限制
	@ProtoField(tag = 3, type = Message.Datatype.UINT64)
	public final Long dateFrom;

	// 结束时间限制
	@ProtoField(tag = 4, type = Message.Datatype.UINT64)
	public final Long dateEnd;

	// 持续时间上限
	@ProtoField(tag = 5, type = Message.Datatype.UINT32)
	public final Integer durationUp;

	// 持续时间下限
	@ProtoField(tag = 6, type = Message.Datatype.UINT32)
	public final Integer durationDown;

	// 费用上限
	@ProtoField(tag = 7, type = Message.Datatype.DOUBLE)
	public final Double feeUp;

	// 费用下限
	@ProtoField(tag = 8, type = Message.Datatype.DOUBLE)
	public final Double feeDown;

	// 限制行政区域
	@ProtoField(tag = 9, type = Message.Datatype.STRING)
	public final String area;

	// 限制距离
	@ProtoField(tag = 10, type = Message.Datatype.STRING)
	public final String distance;

	// 活动标签
	@ProtoField(tag = 11, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> tag;

	// 排序方式
	@ProtoField(tag = 21, enumType = SearchActivPacket.SortBy.class, label = Message.Label.REPEATED, type = Message.Datatype.ENUM)
	public final List<SearchActivPacket.SortBy> sortby;

	// 搜索X坐标
	@ProtoField(tag = 22, type = Message.Datatype.DOUBLE)
	public final Double xcoor;

	// 搜索Y坐标
	@ProtoField(tag = 23, type = Message.Datatype.DOUBLE)
	public final Double ycoor;

	// 偏移量
	@ProtoField(tag = 31, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer offset;

	// 返回数量
	@ProtoField(tag = 32, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer limit;

	/**
	 * Takes all sixteen fields by position, in declaration order. Several neighbours share a type
	 * (dateF/dateE, durationU/durationD, feeup/feeD, x/y, o/l), so swapping two of them still
	 * compiles and only changes the meaning. Scalars are stored as given, nulls included, and the
	 * three lists pass through immutableCopyOf.
	 */
	public SearchActivPacket(
    		String w
    		, List<String> catei
    		, Long dateF
    		, Long dateE
    		, Integer durationU
    		, Integer durationD
    		, Double feeup
    		, Double feeD
    		, String a
    		, String dis
    		, List<String> t
    		, List<SearchActivPacket.SortBy> sort
    		, Double x
    		, Double y
    		, Integer o
    		, Integer l
    		)
    {
    	this.word = w;
    	this.cateid = immutableCopyOf(catei);
    	this.dateFrom = dateF;
    	this.dateEnd = dateE;
    	this.durationUp = durationU;
    	this.durationDown = durationD;
    	this.feeUp = feeup;
    	this.feeDown = feeD;
    	this.area = a;
    	this.distance = dis;
    	this.tag = immutableCopyOf(t);
    	this.sortby = immutableCopyOf(sort);
    	this.xcoor = x;
    	this.ycoor = y;
    	// offset and limit are REQUIRED on the wire, but this constructor does not check them.
    	// Only Builder.build() runs checkRequiredFields.
    	this.offset = o;
    	this.limit = l;
    }

    /**
     * Used by build(). It forwards each builder field in the same order as the public
     * constructor's parameters, so adding a field means updating both lists.
     */
    SearchActivPacket(SearchActivPacket.Builder builder) {
    	this(
    			builder.word,
    			builder.cateid,
    			builder.dateFrom,
    			builder.dateEnd,
    			builder.durationUp,
    			builder.durationDown,
    			builder.feeUp,
    			builder.feeDown,
    			builder.area,
    			builder.distance,
    			builder.tag,
    			builder.sortby,
    			builder.xcoor,
    			builder.ycoor,
    			builder.offset,
    			builder.limit
    			);
        // This runs after every field is assigned, because the delegating this(...) call must come
        // first. It passes the builder to the Message base class.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(obj instanceof SearchActivPacket))
        {
            return false;
        }
        SearchActivPacket other = (SearchActivPacket) obj;
        // Stops at the first field that differs. Lists compare element by element in order, so a
        // sortby of [SB_FEE_ASC, SB_DATE_DESC] differs from [SB_DATE_DESC, SB_FEE_ASC]. Doubles
        // compare by Double.equals, so 0.0 and -0.0 differ.
        return 
        		equals(word, other.word)
        		&& equals(cateid, other.cateid)
        		&& equals(dateFrom, other.dateFrom)
        		&& equals(dateEnd, other.dateEnd)
        		&& equals(durationUp, other.durationUp)
        		&& equals(durationDown, other.durationDown)
        		&& equals(feeUp, other.feeUp)
        		&& equals(feeDown, other.feeDown)
        		&& equals(area, other.area)
        		&& equals(distance, other.distance)
        		&& equals(tag, other.tag)
        		&& equals(sortby, other.sortby)
        		&& equals(xcoor, other.xcoor)
        		&& equals(ycoor, other.ycoor)
        		&& equals(offset, other.offset)
        		&& equals(limit, other.limit)
        		;
                
    }

    @Override
    public int hashCode()
    {
        // hashCode is the inherited cache field, where 0 means not yet computed. A packet whose
        // fields really hash to 0 is therefore recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            // Folds the fields in declaration order as hash*37 + field hash; a null scalar adds 0
            // and a null list adds 1. Example: word null gives 0, cateid null gives 0*37+1 = 1,
            // and dateFrom 5L gives 1*37+5 = 42. int overflow simply wraps.
            int hash = (word != null ? word.hashCode(): 0);
            hash = (hash * 37) + (cateid != null ? cateid.hashCode(): 1);
            hash = (hash * 37) + (dateFrom != null ? dateFrom.hashCode(): 0);
            hash = (hash * 37) + (dateEnd != null ? dateEnd.hashCode(): 0);
            hash = (hash * 37) + (durationUp != null ? durationUp.hashCode(): 0);
            hash = (hash * 37) + (durationDown != null ? durationDown.hashCode(): 0);
            hash = (hash * 37) + (feeUp != null ? feeUp.hashCode(): 0);
            hash = (hash * 37) + (feeDown != null ? feeDown.hashCode(): 0);
            hash = (hash * 37) + (area != null ? area.hashCode(): 0);
            hash = (hash * 37) + (distance != null ? distance.hashCode(): 0);
            hash = (hash * 37) + (tag != null ? tag.hashCode(): 1);
            hash = (hash * 37) + (sortby != null ? sortby.hashCode(): 1);
            hash = (hash * 37) + (xcoor != null ? xcoor.hashCode(): 0);
            hash = (hash * 37) + (ycoor != null ? ycoor.hashCode(): 0);
            hash = (hash * 37) + (offset != null ? offset.hashCode(): 0);
            hash = (hash * 37) + (limit != null ? limit.hashCode(): 0);
            result = hash;
            hashCode = result;
        }
        return result;
    }

	/**
	 * Builder is a mutable staging area whose public fields can be set directly or through the
	 * chained setters. Nothing is validated until build(), except that the list setters pass
	 * through checkForNulls.
	 */
	public static final class Builder extends Message.Builder<SearchActivPacket>
	{

		public String word;

		public List<String> cateid;

		public Long dateFrom;

		public Long dateEnd;

		public Integer durationUp;

		public Integer durationDown;

		public Double feeUp;

		public Double feeDown;

		public String area;

		public String distance;

		public List<String> tag;

		public List<SearchActivPacket.SortBy> sortby;

		public Double xcoor;

		public Double ycoor;

		public Integer offset;

		public Integer limit;

		public Builder()
		{
		}

		/**
		 * Seeds a builder from an existing packet, for example to change one field and rebuild. If
		 * message is null, every field stays null after super(message).
		 */
		public Builder(SearchActivPacket message)
		{
			super(message);
			if (message == null)
				return;
			this.word = message.word;
			// The list fields go through copyOf, while strings and boxed numbers are immutable and
			// are assigned directly.
			this.cateid = SearchActivPacket.copyOf(message.cateid);
			this.dateFrom = message.dateFrom;
			this.dateEnd = message.dateEnd;
			this.durationUp = message.durationUp;
			this.durationDown = message.durationDown;
			this.feeUp = message.feeUp;
			this.feeDown = message.feeDown;
			this.area = message.area;
			this.distance = message.distance;
			this.tag = SearchActivPacket.copyOf(message.tag);
			this.sortby = SearchActivPacket.copyOf(message.sortby);
			this.xcoor = message.xcoor;
			this.ycoor = message.ycoor;
			this.offset = message.offset;
			this.limit = message.limit;
		}

		public Builder area(String area)
		{
			this.area = area;
			return this;
		}

		@Override
		public SearchActivPacket build()
		{
			// Fails when offset or limit is still null. The optional fields may stay null.
			checkRequiredFields();
			return new SearchActivPacket(this);
		}

		public Builder cateid(List<String> cateid)
		{
			// checkForNulls inspects the list's elements before the list is stored; tag and sortby
			// do the same.
			this.cateid = checkForNulls(cateid);
			return this;
		}

		public Builder dateEnd(Long dateEnd)
		{
			this.dateEnd = dateEnd;
			return this;
		}

		public Builder dateFrom(Long dateFrom)
		{
			this.dateFrom = dateFrom;
			return this;
		}

		public Builder distance(String distance)
		{
			this.distance = distance;
			return this;
		}

		public Builder durationDown(Integer durationDown)
		{
			this.durationDown = durationDown;
			return this;
		}

		public Builder durationUp(Integer durationUp)
		{
			this.durationUp = durationUp;
			return this;
		}

		public Builder feeDown(Double feeDown)
		{
			this.feeDown = feeDown;
			return this;
		}

		public Builder feeUp(Double feeUp)
		{
			this.feeUp = feeUp;
			return this;
		}

		public Builder limit(Integer limit)
		{
			// There is no range check here. As a UINT32, a value above Integer.MAX_VALUE appears
			// negative in Java.
			this.limit = limit;
			return this;
		}

		public Builder offset(Integer offset)
		{
			this.offset = offset;
			return this;
		}

		public Builder sortby(List<SearchActivPacket.SortBy> sortby)
		{
			this.sortby = checkForNulls(sortby);
			return this;
		}

		public Builder tag(List<String> tag)
		{
			this.tag = checkForNulls(tag);
			return this;
		}

		public Builder word(String word)
		{
			this.word = word;
			return this;
		}

		/**
		 * xcoor and ycoor are set separately, so setting only one leaves the other null.
		 */
		public Builder xcoor(Double xcoor)
		{
			this.xcoor = xcoor;
			return this;
		}

		public Builder ycoor(Double ycoor)
		{
			this.ycoor = ycoor;
			return this;
		}
	}

	/**
	 * 活动排序
	 */
	public enum SortBy implements ProtoEnum
	{
		/**
		 * 默认排序
		 */
		SB_DEFAULT(0),

		/**
		 * 根据地理位置（纬度/距离）排序
		 */
		SB_GEOGRAPHIC(1),

		/**
		 * 根据时间从久到新
		 */
		SB_DATE_ASC(2),

		/**
		 * 根据时间从新到久
		 */
		SB_DATE_DESC(3),

		/**
		 * 根据费用从低到高
		 */
		SB_FEE_ASC(4),

		/**
		 * 根据费用从高到低
		 */
		SB_FEE_DESC(5);

		/**
		 * getValue() is the number sent on the wire and must match the peer's enum. SB_FEE_ASC is 4
		 * here but 2 in SearchTravelsPacket.SortBy.
		 */
		private final int value;

		/**
		 * Each constant passes its own number here. getValue returns that number for encoding.
		 */
		private SortBy(int value)
		{
			this.value = value;
		}

		@Override
		public int getValue()
		{
			return value;
		}
	}
}
