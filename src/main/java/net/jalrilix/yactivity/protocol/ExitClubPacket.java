/*
 * Defines an immutable Wire protobuf message whose only field is the required string clubid at tag
 * 1, along with a chainable Builder. Messages built through the Builder pass a required-field
 * check in build() before reaching the private constructor; the public constructor skips that
 * check. equals and hashCode use clubid alone, and the hash is cached once it is nonzero.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ExitClubPacket extends Message
{

    public ExitClubPacket(String clubid)
    {
        this.clubid = clubid;
    }

    private ExitClubPacket(ExitClubPacket.Builder builder)
    {
        this(builder.clubid);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        return obj != this ? obj instanceof ExitClubPacket ? equals(clubid, ((ExitClubPacket)obj).clubid) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        // Zero means "not yet cached", so when clubid is null the hash is computed again on every
        // call.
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

    /**
     * The constructors never fall back to this default, so an unset clubid is null.
     */
    public static final String DEFAULT_CLUBID = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String clubid;

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<ExitClubPacket> {

        public String clubid;

        public Builder() {
        }

        public Builder(ExitClubPacket message) {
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
        public ExitClubPacket build() {
            // Throws if clubid is null, so only the public constructor can produce a packet
            // without it.
            checkRequiredFields();
            return new ExitClubPacket(this);
        }
    }
}
