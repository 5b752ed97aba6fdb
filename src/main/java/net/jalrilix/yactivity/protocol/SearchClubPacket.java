/*
 * Carries only the paging pair for a club search, offset and limit, as required UINT32 fields of
 * an immutable Wire message that is built directly or through Builder.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 搜索俱乐部请求参数包
 */
public final class SearchClubPacket extends Message {


	/**
	 * The constructors do not apply these zero values, so an unset offset or limit stays null.
	 */
	public static final Integer DEFAULT_OFFSET = 0;
	public static final Integer DEFAULT_LIMIT = 0;
	private static final long serialVersionUID = 0L;
	// 偏移量
	@ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer offset;

	// 返回数量
	@ProtoField(tag = 2, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
	public final Integer limit;

	/**
	 * Both parameters are Integer, so swapping o and l compiles and silently changes the paging.
	 */
	public SearchClubPacket(Integer o, Integer l)
    {
    	this.offset = o;
    	this.limit = l;
    }

    SearchClubPacket(SearchClubPacket.Builder builder) {
    	this(
    			builder.offset,
    			builder.limit
    			);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
        {
            return true;
        }
        if (!(obj instanceof SearchClubPacket))
        {
            return false;
        }
        SearchClubPacket other = (SearchClubPacket) obj;
        return 
        		equals(offset, other.offset)
        		&& equals(limit, other.limit)
        		;
                
    }

    @Override
    public int hashCode()
    {
        int result = hashCode;
        if (result == 0)
        {
            // Example: offset 0 and limit 20 give 0, then 0*37 + 20 = 20. The result is cached in
            // the inherited hashCode field, where 0 means not yet computed.
            int hash = (offset != null ? offset.hashCode(): 0);
            hash = (hash * 37) + (limit != null ? limit.hashCode(): 0);
            result = hash;
            hashCode = result;
        }
        return result;
    }

	public static final class Builder extends Message.Builder<SearchClubPacket>
	{

		public Integer offset;

		public Integer limit;

		public Builder()
		{
		}

		public Builder(SearchClubPacket message)
		{
			super(message);
			// If message is null, both fields stay null.
			if (message == null)
				return;
			this.offset = message.offset;
			this.limit = message.limit;
		}

		@Override
		public SearchClubPacket build()
		{
			// Fails the build if offset or limit is still null.
			checkRequiredFields();
			return new SearchClubPacket(this);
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
	}
}
