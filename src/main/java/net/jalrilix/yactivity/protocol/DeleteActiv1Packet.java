/*
 * Defines an immutable Wire protobuf message carrying one required string, actid, at tag 1, and a
 * Builder to assemble it. Values come either from the public constructor, which performs no check,
 * or from Builder.build(), which verifies actid is set before calling the private constructor.
 * Equality and the lazily cached hash depend only on actid.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DeleteActiv1Packet extends Message
{

    /**
     * No constructor applies this default, so an unset actid stays null rather than becoming the
     * empty string.
     */
    public static final String DEFAULT_ACTID = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String actid;

    public DeleteActiv1Packet(String actid)
    {
        this.actid = actid;
    }

    private DeleteActiv1Packet(DeleteActiv1Packet.Builder builder)
    {
        this(builder.actid);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        return obj != this ? obj instanceof DeleteActiv1Packet ? equals(actid, ((DeleteActiv1Packet)obj).actid) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // The cache treats 0 as "not computed", so a packet whose actid is null, or hashes to 0,
        // recomputes it each time.
        if(i == 0)
        {
            int j;
            if(actid != null)
                j = actid.hashCode();
            else
                j = 0;
            i = j;
            hashCode = i;
        }
        return i;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<DeleteActiv1Packet> {

        public String actid;

        public Builder() {
        }

        public Builder(DeleteActiv1Packet message) {
            super(message);
            if (message == null) {
                return;
            }
            this.actid = message.actid;
        }

        public Builder actid(String actid) {
            this.actid = actid;
            return this;
        }

        @Override
        public DeleteActiv1Packet build() {
            // Throws when actid is null, keeping the REQUIRED label enforced for builder-made
            // packets.
            checkRequiredFields();
            return new DeleteActiv1Packet(this);
        }
    }
}
