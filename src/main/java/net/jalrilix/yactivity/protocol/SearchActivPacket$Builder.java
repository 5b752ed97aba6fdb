package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable holder for a SearchActivPacket. Fields may be set directly or through the setters, each
 * of which returns this for chaining.
 */
public final class SearchActivPacket$Builder extends Message$Builder<SearchActivPacket>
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

    public List<SearchActivPacket$SortBy> sortby;

    public Double xcoor;

    public Double ycoor;

    public Integer offset;

    public Integer limit;

    public SearchActivPacket$Builder()
    {
    }

    public SearchActivPacket$Builder(SearchActivPacket message)
    {
        super(message);
        // With a null message all fields stay null, the same as with the no-arg constructor.
        if (message == null)
            return;
        this.word = message.word;
        // Lists go through copyOf rather than being shared directly. Strings and boxed numbers are
        // immutable in Java, so sharing them cannot carry later changes across.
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

    public SearchActivPacket$Builder area(String area)
    {
        this.area = area;
        return this;
    }

    /**
     * checkRequiredFields runs first and fails while offset or limit is null, so no packet leaves
     * build() without them. Optional fields may stay null.
     */
    @Override
    public SearchActivPacket build()
    {
        checkRequiredFields();
        return new SearchActivPacket(this);
    }

    /**
     * checkForNulls rejects a list holding a null element, which a repeated protobuf field cannot
     * encode.
     */
    public SearchActivPacket$Builder cateid(List<String> cateid)
    {
        this.cateid = checkForNulls(cateid);
        return this;
    }

    public SearchActivPacket$Builder dateEnd(Long dateEnd)
    {
        this.dateEnd = dateEnd;
        return this;
    }

    public SearchActivPacket$Builder dateFrom(Long dateFrom)
    {
        this.dateFrom = dateFrom;
        return this;
    }

    public SearchActivPacket$Builder distance(String distance)
    {
        this.distance = distance;
        return this;
    }

    public SearchActivPacket$Builder durationDown(Integer durationDown)
    {
        this.durationDown = durationDown;
        return this;
    }

    public SearchActivPacket$Builder durationUp(Integer durationUp)
    {
        this.durationUp = durationUp;
        return this;
    }

    public SearchActivPacket$Builder feeDown(Double feeDown)
    {
        this.feeDown = feeDown;
        return this;
    }

    public SearchActivPacket$Builder feeUp(Double feeUp)
    {
        this.feeUp = feeUp;
        return this;
    }

    /**
     * There is no range check here. A negative limit or offset goes out as a large unsigned value
     * (-1 as 4294967295), and a null one is caught only in build().
     */
    public SearchActivPacket$Builder limit(Integer limit)
    {
        this.limit = limit;
        return this;
    }

    public SearchActivPacket$Builder offset(Integer offset)
    {
        this.offset = offset;
        return this;
    }

    public SearchActivPacket$Builder sortby(List<SearchActivPacket$SortBy> sortby)
    {
        this.sortby = checkForNulls(sortby);
        return this;
    }

    public SearchActivPacket$Builder tag(List<String> tag)
    {
        this.tag = checkForNulls(tag);
        return this;
    }

    public SearchActivPacket$Builder word(String word)
    {
        this.word = word;
        return this;
    }

    public SearchActivPacket$Builder xcoor(Double xcoor)
    {
        this.xcoor = xcoor;
        return this;
    }

    public SearchActivPacket$Builder ycoor(Double ycoor)
    {
        this.ycoor = ycoor;
        return this;
    }
}
