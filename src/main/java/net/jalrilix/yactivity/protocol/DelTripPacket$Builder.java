package net.jalrilix.yactivity.protocol;

public final class DelTripPacket$Builder extends com.squareup.wire.Message.Builder<DelTripPacket>
{

    public DelTripPacket$Builder()
    {
    }

    public DelTripPacket$Builder(DelTripPacket packet)
    {
        // Unknown fields come from super. actid and seri are copied only when the packet is
        // non-null.
        super(packet);
        if(packet != null)
        {
            actid = packet.actid;
            seri = packet.seri;
        }
    }

    public DelTripPacket$Builder actid(String actid)
    {
        this.actid = actid;
        return this;
    }

    public DelTripPacket build()
    {
        // Fails while actid or seri is null. Neither setter validates its argument.
        checkRequiredFields();
        return new DelTripPacket(this);
    }

    public DelTripPacket$Builder seri(Integer seri)
    {
        this.seri = seri;
        return this;
    }

    public String actid;
    public Integer seri;
}
