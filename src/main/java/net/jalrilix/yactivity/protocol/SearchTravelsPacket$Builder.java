package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable holder for a SearchTravelsPacket. Its setters return this for chaining.
 */
public final class SearchTravelsPacket$Builder extends Message$Builder<SearchTravelsPacket>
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

    public List<SearchTravelsPacket$SortBy> sortby;

    public Double xcoor;

    public Double ycoor;

    public Integer offset;

    public Integer limit;

    public SearchTravelsPacket$Builder()
    {
    }

    public SearchTravelsPacket$Builder(SearchTravelsPacket message)
    {
        super(message);
        // With a null message all fields stay null, as with the no-arg constructor.
        if (message == null)
            return;
        this.word = message.word;
        // Lists go through copyOf rather than being shared directly. Strings and boxed numbers are
        // immutable, so sharing them carries no later changes.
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

    public SearchTravelsPacket$Builder area(String area)
    {
        this.area = area;
        return this;
    }

    @Override
    public SearchTravelsPacket build()
    {
        // Fails while offset or limit is null, before any packet is constructed. Optional fields
        // may stay null.
        checkRequiredFields();
        return new SearchTravelsPacket(this);
    }

    /**
     * checkForNulls rejects a list holding a null element, which a repeated field cannot encode.
     */
    public SearchTravelsPacket$Builder cateid(List<String> cateid)
    {
        this.cateid = checkForNulls(cateid);
        return this;
    }

    public SearchTravelsPacket$Builder distance(String distance)
    {
        this.distance = distance;
        return this;
    }

    public SearchTravelsPacket$Builder durationDown(Integer durationDown)
    {
        this.durationDown = durationDown;
        return this;
    }

    public SearchTravelsPacket$Builder durationUp(Integer durationUp)
    {
        this.durationUp = durationUp;
        return this;
    }

    public SearchTravelsPacket$Builder feeDown(Double feeDown)
    {
        this.feeDown = feeDown;
        return this;
    }

    public SearchTravelsPacket$Builder feeUp(Double feeUp)
    {
        this.feeUp = feeUp;
        return this;
    }

    /**
     * There is no range check here. A negative value goes out as a large unsigned number (-1 as
     * 4294967295), and null is caught only in build().
     */
    public SearchTravelsPacket$Builder limit(Integer limit)
    {
        this.limit = limit;
        return this;
    }

    public SearchTravelsPacket$Builder offset(Integer offset)
    {
        this.offset = offset;
        return this;
    }

    public SearchTravelsPacket$Builder sortby(List<SearchTravelsPacket$SortBy> sortby)
    {
        this.sortby = checkForNulls(sortby);
        return this;
    }

    public SearchTravelsPacket$Builder tag(List<String> tag)
    {
        this.tag = checkForNulls(tag);
        return this;
    }

    public SearchTravelsPacket$Builder word(String word)
    {
        this.word = word;
        return this;
    }

    public SearchTravelsPacket$Builder xcoor(Double xcoor)
    {
        this.xcoor = xcoor;
        return this;
    }

    public SearchTravelsPacket$Builder ycoor(Double ycoor)
    {
        this.ycoor = ycoor;
        return this;
    }
}
