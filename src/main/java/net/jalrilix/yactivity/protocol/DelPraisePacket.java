/*
 * Defines an immutable Wire protobuf message with two required fields, otype (an ObjectType at tag
 * 1, typed ENUM) and oid (a string at tag 2), together with a Builder. The Builder's setters
 * chain, and build() rejects a missing field before the package-private constructor copies both
 * values and attaches the builder through setBuilder. equals compares both fields, and hashCode
 * combines them into a cached value.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class DelPraisePacket extends Message
{

    /**
     * Builder.build() calls this only after its required-field check; the public constructor below
     * does no check and accepts nulls.
     */
    DelPraisePacket(DelPraisePacket.Builder builder)
    {
        this(builder.otype, builder.oid);
        setBuilder(builder);
    }

    public DelPraisePacket(ObjectType otype, String oid)
    {
        this.otype = otype;
        this.oid = oid;
    }

    public boolean equals(Object obj)
    {
        boolean flag = true;
        if(obj != this)
        {
            if(!(obj instanceof DelPraisePacket))
            {
                flag = false;
            } else
            {
                DelPraisePacket packet = (DelPraisePacket)obj;
                // Both fields must match through the null-safe helper, so two packets that both
                // have a null oid count as equal in that field.
                if(!equals(otype, packet.otype) || !equals(oid, packet.oid))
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
            if(otype != null)
                i = otype.hashCode();
            else
                i = 0;
            // The hash is 37 * hash(otype) + hash(oid), with null counted as 0; for example, a
            // null otype with oid "a" gives 0 * 37 + 97 = 97. A total of 0 is never cached and is
            // worked out again on each call.
            j = i * 37;
            if(oid != null)
                i = oid.hashCode();
            else
                i = 0;
            j = j + i;
            hashCode = j;
        }
        return j;
    }

    public static final ObjectType DEFAULT_OTYPE;
    public static final String DEFAULT_OID = "";
    @ProtoField(
        tag = 1,
        type = com.squareup.wire.Message.Datatype.ENUM,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final ObjectType otype;
    @ProtoField(
        tag = 2,
        type = com.squareup.wire.Message.Datatype.STRING,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final String oid;

    static 
    {
        // DEFAULT_OTYPE gets its value here; like DEFAULT_OID, nothing in this class writes it
        // into a field, so an unset otype stays null.
        DEFAULT_OTYPE = ObjectType.OT_USER;
    }

    private static final long serialVersionUID = 0L;

    public static final class Builder extends com.squareup.wire.Message.Builder<DelPraisePacket>
    {

        public Builder()
        {
        }

        public Builder(DelPraisePacket packet)
        {
            super(packet);
            if(packet != null)
            {
                otype = packet.otype;
                oid = packet.oid;
            }
        }

        public DelPraisePacket build()
        {
            // Throws if otype or oid is still null.
            checkRequiredFields();
            return new DelPraisePacket(this);
        }

        public Builder oid(String oid)
        {
            this.oid = oid;
            return this;
        }

        public Builder otype(ObjectType otype)
        {
            this.otype = otype;
            return this;
        }

        public ObjectType otype;
        public String oid;
    }
}
