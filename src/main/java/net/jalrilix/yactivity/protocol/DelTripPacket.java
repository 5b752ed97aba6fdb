/*
 * Defines an immutable Wire protobuf message with two required fields, the string actid at tag 1
 * and the uint32 seri at tag 2, plus a Builder with chainable setters. build() checks that both
 * fields are set, then hands off to the package-private constructor, which reuses the public one
 * and attaches the builder. equals requires both fields to match, and hashCode mixes them into a
 * value cached in the inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DelTripPacket extends Message
{

    public DelTripPacket(String actid, Integer seri)
    {
        this.actid = actid;
        this.seri = seri;
    }

    /**
     * Only Builder.build() reaches this, after the required check; the public constructor above
     * accepts null for either field.
     */
    DelTripPacket(DelTripPacket.Builder builder)
    {
        this(builder.actid, builder.seri);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof DelTripPacket))
            {
                flag = false;
            } else
            {
                DelTripPacket packet = (DelTripPacket)obj;
                if(!equals(actid, packet.actid) || !equals(seri, packet.seri))
                    return false;
            }
        }
        return flag;
    }

    public int hashCode()
    {
        int j = hashCode;
        if(j == 0)
        {
            int i;
            if(actid != null)
                i = actid.hashCode();
            else
                i = 0;
            // The hash is 37 * hash(actid) + seri, because an Integer hashes to its own value; for
            // example, actid "a" (97) with seri 5 gives 97 * 37 + 5 = 3594. A result of 0 is
            // recomputed on every call.
            j = i * 37;
            if(seri != null)
                i = seri.hashCode();
            else
                i = 0;
            j = j + i;
            hashCode = j;
        }
        return j;
    }

    public static final String DEFAULT_ACTID = "";
    public static final Integer DEFAULT_SERI = Integer.valueOf(0);
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String actid;
    /**
     * seri is UINT32 on the wire but is held in a signed Integer, so values of 2^31 and above show
     * up as negative in Java.
     */
    @ProtoField(
        tag = 2,
        type = com.squareup.wire.Message.Datatype.UINT32,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final Integer seri;

    private static final long serialVersionUID = 0L;

    public static final class Builder extends com.squareup.wire.Message.Builder<DelTripPacket>
    {

        public Builder()
        {
        }

        public Builder(DelTripPacket packet)
        {
            super(packet);
            if(packet != null)
            {
                actid = packet.actid;
                seri = packet.seri;
            }
        }

        public Builder actid(String actid)
        {
            this.actid = actid;
            return this;
        }

        public DelTripPacket build()
        {
            // Fails if actid or seri is null, so no built packet lacks either field.
            checkRequiredFields();
            return new DelTripPacket(this);
        }

        public Builder seri(Integer seri)
        {
            this.seri = seri;
            return this;
        }

        public String actid;
        public Integer seri;
    }
}
