/*
 * Defines an immutable Wire protobuf message with a single required string, clubid, at tag 1,
 * together with a chainable Builder. build() enforces that clubid is present, then routes through
 * the private constructor, while the public constructor takes any value, including null. equals
 * and hashCode look only at clubid, and the hash is cached after its first nonzero computation.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DismissClubPacket extends Message
{

    public DismissClubPacket(String clubid)
    {
        this.clubid = clubid;
    }

    private DismissClubPacket(DismissClubPacket.Builder builder)
    {
        this(builder.clubid);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        // The same instance is equal at once, any other class is unequal, and otherwise clubid is
        // compared null-safely.
        return obj != this ? obj instanceof DismissClubPacket ? equals(clubid, ((DismissClubPacket)obj).clubid) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // A cached 0 means "not computed yet", so a null clubid leads to a fresh computation on
        // every call.
        if(i == 0)
        {
            int j;
            if(clubid != null)
                j = clubid.hashCode();
            else
                j = 0;
            i = j;
            hashCode = i;
        }
        return i;
    }

    public static final String DEFAULT_CLUBID = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String clubid;

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<DismissClubPacket> {

        public String clubid;

        public Builder() {
        }

        public Builder(DismissClubPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.clubid = message.clubid;
        }

        public Builder clubid(String clubid) {
            this.clubid = clubid;
            return this;
        }

        @Override
        public DismissClubPacket build() {
            // Rejects a null clubid before construction.
            checkRequiredFields();
            return new DismissClubPacket(this);
        }
    }
}
