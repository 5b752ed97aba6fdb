/*
 * Defines an immutable Wire protobuf message holding one required string, uid, at tag 1, plus a
 * Builder for it. A caller either passes uid to the public constructor or sets it on a Builder and
 * calls build(), which checks the required field first and then goes through the private
 * constructor. Equality and the cached hash depend on uid alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DelFriendPacket extends Message
{

    /**
     * Neither constructor applies this default, so a uid that was never set stays null.
     */
    public static final String DEFAULT_UID = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String uid;

    public DelFriendPacket(String uid)
    {
        this.uid = uid;
    }

    private DelFriendPacket(DelFriendPacket.Builder builder)
    {
        this(builder.uid);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        // The nested conditional reads: the same instance gives true, an object of another class
        // gives false, and otherwise the uid values are compared with the null-safe helper.
        return obj != this ? obj instanceof DelFriendPacket ? equals(uid, ((DelFriendPacket)obj).uid) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // Zero doubles as the "not yet computed" marker, so a null uid (hash 0) is recomputed on
        // every call.
        if(i == 0)
        {
            int j;
            if(uid != null)
                j = uid.hashCode();
            else
                j = 0;
            i = j;
            hashCode = i;
        }
        return i;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<DelFriendPacket> {

        public String uid;

        public Builder() {
        }

        public Builder(DelFriendPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.uid = message.uid;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public DelFriendPacket build() {
            // Throws when uid is still null, so build() never returns a packet without its
            // required field.
            checkRequiredFields();
            return new DelFriendPacket(this);
        }
    }
}
