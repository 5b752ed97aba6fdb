/*
 * Defines an immutable Wire protobuf message with one required string field, uri, at tag 1, plus a
 * Builder. build() checks the field and then calls the private constructor, while the public
 * constructor takes any value unchecked. equals and the lazily cached hashCode consider only uri.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class EndImagePacket extends Message
{

    public static final String DEFAULT_URI = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String uri;

    public EndImagePacket(String uri)
    {
        this.uri = uri;
    }

    private EndImagePacket(EndImagePacket.Builder builder)
    {
        this(builder.uri);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        // Identical references are equal, a different class is not, and otherwise the uri values
        // are compared null-safely.
        return obj != this ? obj instanceof EndImagePacket ? equals(uri, ((EndImagePacket)obj).uri) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // Because 0 marks "no cached value", a uri that is null or hashes to 0 is hashed again on
        // every call.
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

    public static final class Builder extends Message.Builder<EndImagePacket> {

        public String uri;

        public Builder() {
        }

        public Builder(EndImagePacket message) {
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
        public EndImagePacket build() {
            // Fails on a null uri before any message is created.
            checkRequiredFields();
            return new EndImagePacket(this);
        }
    }
}
