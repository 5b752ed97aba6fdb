package net.jalrilix.yactivity.protocol;

public final class DelPraisePacket$Builder extends com.squareup.wire.Message.Builder<DelPraisePacket>
{

    public DelPraisePacket$Builder()
    {
    }

    public DelPraisePacket$Builder(DelPraisePacket packet)
    {
        // super copies the unknown fields. A null packet leaves every field unset.
        super(packet);
        if(packet != null)
        {
            otype = packet.otype;
            oid = packet.oid;
        }
    }

    public DelPraisePacket build()
    {
        // Fails while otype or oid is still null. The setters never validate, so both must be
        // called before build().
        checkRequiredFields();
        return new DelPraisePacket(this);
    }

    public DelPraisePacket$Builder oid(String oid)
    {
        this.oid = oid;
        return this;
    }

    public DelPraisePacket$Builder otype(ObjectType otype)
    {
        this.otype = otype;
        return this;
    }

    public ObjectType otype;
    public String oid;
}
