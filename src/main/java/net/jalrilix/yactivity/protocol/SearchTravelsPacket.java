/*
 * Carries the parameters of a travels search as an immutable Wire message. It is shaped like the
 * activity search but has no date bounds: keyword, category and tag lists, duration and fee
 * bounds, area, distance, sort order, coordinates, and the required offset and limit. Builder
 * collects values, and build() checks the required pair before passing through the package-private
 * constructor to the public positional one. equals and hashCode cover all fourteen fields in
 * declaration order, and the hash is cached on the Message base.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import com.squareup.wire.ProtoEnum;

/**
 * 搜索足迹请求参数包
 */
public final class SearchTravelsPacket extends Message
{
	/**
	 * Each DEFAULT_ constant holds the zero or empty value of the field it is named after. The
	 * constructors do not use these constants, so unset fields stay null.
	 */
	public static final String DEFAULT_AREA = "";
	public static final String DEFAULT_DISTANCE = "";
	public static final String DEFAULT_WORD = "";
	public static final List<String> DEFAULT_CATEID = Collections.emptyList();
	public static final Integer DEFAULT_DURATIONUP = 0;
	public static final Integer DEFAULT_DURATIONDOWN = 0;
	public static final Double DEFAULT_FEEUP = 0.0;
	public static final Double DEFAULT_FEEDOWN = 0.0;
	public static final List<String> DEFAULT_TAG = Collections.emptyList();
	public static final List<SearchTravelsPacket.SortBy> DEFAULT_SORTBY = Collections.emptyList();
	public static final Double DEFAULT_XCOOR = 0.0;
	public static final Double DEFAULT_YCOOR = 0.0;
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;
	private static final long serialVersionUID = 0L;

	// 搜索关键字
	@ProtoField(tag = 1, type = Message.Datatype.STRING)
	public final String word;

	// 类别限制
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> cateid;

	// 持续时间上限
	@ProtoField(tag = 3, type = Message.Datatype.UINT32)
	public final Integer durationUp;

	// 持续时间下限
	@ProtoField(tag = 4, type = Message.Datatype.UINT32)
	public final Integer durationDown;

	// 费用上限
	@ProtoField(tag = 5, type = Message.Datatype.DOUBLE)
	public final Double feeUp;

	// 费用下限
	@ProtoField(tag = 6, type = Message.Datatype.DOUBLE)
	public final Double feeDown;

	// 限制行政区域
	@ProtoField(tag = 7, type = Message.Datatype.STRING)
	public final String area;

	// 限制距离
	@ProtoField(tag = 8, type = Message.Datatype.STRING)
	public final String distance;

	// 足迹标签
	@ProtoField(tag = 9, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> tag;

	// 排序方式
	@ProtoField(tag = 21, enumType = SearchTravelsPacket.SortBy.class, label = Message.Label.REPEATED, type = Message.Datatype.ENUM)
	public final List<SearchTravelsPacket.SortBy> sortby;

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
	 * Parameters follow field order. Same-typed neighbours such as durationUp/durationDown,
	 * feeUp/feeDown, xcoor/ycoor and offset/limit can be swapped without a compile error. Lists
	 * pass through immutableCopyOf, and scalars are stored as given.
	 */
	public SearchTravelsPacket(
    		String word
    		, List<String> cateid
    		, Integer durationUp
    		, Integer durationDown
    		, Double feeUp
    		, Double feeDown
    		, String area
    		, String distance
    		, List<String> tag
    		, List<SearchTravelsPacket.SortBy> sortby
    		, Double xcoor
    		, Double ycoor
    		, Integer offset
    		, Integer limit
    		)
    {
    	this.word = word;
    	this.cateid = immutableCopyOf(cateid);
    	// The field names match SearchActivPacket, but the wire tags from durationUp through tag
    	// are two lower here (durationUp is 3 here, 5 there), because dateFrom and dateEnd are
    	// absent; sortby onward uses the same tags.
    	this.durationUp = durationUp;
    	this.durationDown = durationDown;
    	this.feeUp = feeUp;
    	this.feeDown = feeDown;
    	this.area = area;
    	this.distance = distance;
    	this.tag = immutableCopyOf(tag);
    	this.sortby = immutableCopyOf(sortby);
    	this.xcoor = xcoor;
    	this.ycoor = ycoor;
    	// The REQUIRED offset and limit are not checked here; only build() enforces them.
    	this.offset = offset;
    	this.limit = limit;
    }

    /**
     * Used by build(). The argument order must match the public constructor's parameter list.
     */
    SearchTravelsPacket(SearchTravelsPacket.Builder builder)
    {
    	this(
    			builder.word,
    			builder.cateid,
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
        // Passes the builder to the Message base once all fields are set.
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        // instanceof turns away null and also a SearchActivPacket, even one whose shared fields
        // are equal.
        if (!(obj instanceof SearchTravelsPacket))
        {
            return false;
        }
        SearchTravelsPacket other = (SearchTravelsPacket) obj;
        // Stops at the first differing field. Lists compare in order, and Doubles compare by
        // Double.equals, so 0.0 and -0.0 differ.
        return
        		equals(word, other.word)
        		&& equals(cateid, other.cateid)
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
        // 0 means not yet computed, so a true hash of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0)
        {
            // Each step computes hash*37 + field hash; a null scalar adds 0 and a null list adds
            // 1. Example: word "a" gives 97, then cateid null gives 97*37+1 = 3590.
            int hash = (word != null ? word.hashCode(): 0);
            hash = (hash * 37) + (cateid != null ? cateid.hashCode(): 1);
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
	 * The public fields allow direct assignment. The list setters pass values through
	 * checkForNulls, and everything else is stored unchecked until build().
	 */
	public static final class Builder extends Message.Builder<SearchTravelsPacket>
	{

		public String word;

		public List<String> cateid;

		public Integer durationUp;

		public Integer durationDown;

		public Double feeUp;

		public Double feeDown;

		public String area;

		public String distance;

		public List<String> tag;

		public List<SearchTravelsPacket.SortBy> sortby;

		public Double xcoor;

		public Double ycoor;

		public Integer offset;

		public Integer limit;

		public Builder()
		{
		}

		/**
		 * If message is null, every field stays null. Otherwise the lists go through copyOf and
		 * the immutable scalars are shared.
		 */
		public Builder(SearchTravelsPacket message)
		{
			super(message);
			if (message == null)
				return;
			this.word = message.word;
			this.cateid = SearchTravelsPacket.copyOf(message.cateid);
			this.durationUp = message.durationUp;
			this.durationDown = message.durationDown;
			this.feeUp = message.feeUp;
			this.feeDown = message.feeDown;
			this.area = message.area;
			this.distance = message.distance;
			this.tag = SearchTravelsPacket.copyOf(message.tag);
			this.sortby = SearchTravelsPacket.copyOf(message.sortby);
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
		public SearchTravelsPacket build()
		{
			// Throws if offset or limit is still null; optional fields may remain unset.
			checkRequiredFields();
			return new SearchTravelsPacket(this);
		}

		public Builder cateid(List<String> cateid)
		{
			this.cateid = checkForNulls(cateid);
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
			this.limit = limit;
			return this;
		}

		public Builder offset(Integer offset)
		{
			this.offset = offset;
			return this;
		}

		public Builder sortby(List<SearchTravelsPacket.SortBy> sortby)
		{
			// The order of entries is kept, and it affects equals and hashCode.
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
	 * 足迹排序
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
		 * 根据费用从低到高
		 */
		SB_FEE_ASC(2),

		/**
		 * 根据费用从高到低
		 */
		SB_FEE_DESC(3);

		/**
		 * This is the wire number and must match the peer. Numbering differs from
		 * SearchActivPacket.SortBy, which has date sorts.
		 */
		private final int value;

		/**
		 * The numbers here run densely from 0 to 3, and getValue returns them for encoding.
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
