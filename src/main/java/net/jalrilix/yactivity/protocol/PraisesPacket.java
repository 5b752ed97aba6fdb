/*
 * Wraps a single required Praises message. The private builder constructor is reached only through
 * build(), which first checks that praises is set. The public constructor accepts null. equals and
 * hashCode delegate to the wrapped message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class PraisesPacket extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * 点赞信息
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1)
  public final Praises praises;

  public PraisesPacket(Praises praises)
  {
    this.praises = praises;
  }

  private PraisesPacket(PraisesPacket.Builder builder)
  {
    this(builder.praises);
    // Takes over the builder's unknown fields after the field copy.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof PraisesPacket)) return false;
    PraisesPacket o = (PraisesPacket) other;
    return equals(praises, o.praises);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    // Caches the wrapped message's hash; a result of 0, including a null praises, leaves the cache
    // looking empty and is recomputed on each call.
    return result != 0 ? result : (hashCode = praises != null ? praises.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<PraisesPacket> {

    public Praises praises;

    public Builder() {
    }

    public Builder(PraisesPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.praises = message.praises;
    }

    public Builder praises(Praises praises) {
      this.praises = praises;
      return this;
    }

    @Override
    public PraisesPacket build() {
      // Fails when praises is null.
      checkRequiredFields();
      return new PraisesPacket(this);
    }
  }
}
