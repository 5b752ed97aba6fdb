package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * build() fails through checkRequiredFields unless offset and limit are both set. The setters
 * themselves accept null and negative values.
 */
public final class SearchClubPacket$Builder extends Message$Builder<SearchClubPacket>
{

    public Integer offset;

    public Integer limit;

    public SearchClubPacket$Builder()
    {
    }

    public SearchClubPacket$Builder(SearchClubPacket message)
    {
        super(message);
        if (message == null)
            return;
        this.offset = message.offset;
        this.limit = message.limit;
    }

    @Override
    public SearchClubPacket build()
    {
        checkRequiredFields();
        return new SearchClubPacket(this);
    }

    public SearchClubPacket$Builder limit(Integer limit)
    {
        this.limit = limit;
        return this;
    }

    public SearchClubPacket$Builder offset(Integer offset)
    {
        this.offset = offset;
        return this;
    }
}
