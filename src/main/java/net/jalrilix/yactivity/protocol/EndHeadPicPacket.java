/*
 * Defines an immutable Wire protobuf message holding one required string, uri, at tag 1, and a
 * Builder for it. The Builder can start empty or copy an existing message, and its build() checks
 * that uri is set before using the private constructor. Equality and the cached hash depend on uri
 * alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EndHeadPicPacket extends Message
{

    /**
     * This default is never applied by the constructors; a missing uri remains null.
     */
    public static final String DEFAULT_URI = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String uri;

    public EndHeadPicPacket(String uri)
    {
        this.uri = uri;
    }

    private EndHeadPicPacket(EndHeadPicPacket.Builder builder)
    {
        this(builder.uri);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        return obj != this ? obj instanceof EndHeadPicPacket ? equals(uri, ((EndHeadPicPacket)obj).uri) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // 0 serves as the uncached marker, so a null uri (hash 0) is rehashed on each call.
        if(i == 0)
        {
            int j;
            if(uri != null)
                j = uri.hashCode();
            else
                j = 0;
            i = j;
            hashCode = i;
        }
        return i;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<EndHeadPicPacket> {

        public String uri;

        public Builder() {
        }

        public Builder(EndHeadPicPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.uri = message.uri;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        @Override
        public EndHeadPicPacket build() {
            // Throws if uri is null, so a built message always carries it.
            checkRequiredFields();
            return new EndHeadPicPacket(this);
        }
    }
}
