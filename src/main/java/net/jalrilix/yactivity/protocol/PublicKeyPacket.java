/*
 * Carries a client public key as raw bytes in one required field. build() checks that the key is
 * set and passes the builder to the private constructor. That constructor delegates to the public
 * one and then takes over the builder's unknown fields. equals and hashCode compare keys by
 * content through ByteString.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import okio.ByteString;

public final class PublicKeyPacket extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * ByteString.EMPTY is what an absent key stands for; the field itself stays null when unset.
   */
  public static final ByteString DEFAULT_PUBKEY = ByteString.EMPTY;

  /**
   * 客户端公钥
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.BYTES)
  public final ByteString pubkey;

  private PublicKeyPacket(PublicKeyPacket.Builder builder)
  {
    this(builder.pubkey);
    setBuilder(builder);
  }

  public PublicKeyPacket(ByteString pubkey)
  {
    // No presence check here, so pubkey may be null.
    this.pubkey = pubkey;
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof PublicKeyPacket)) return false;
    PublicKeyPacket o = (PublicKeyPacket) other;
    return equals(pubkey, o.pubkey);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    // ByteString hashes by content, so equal keys read from different buffers share a hash.
    return result != 0 ? result : (hashCode = pubkey != null ? pubkey.hashCode() : 0);
  }

  public static final class Builder extends Message.Builder<PublicKeyPacket> {

    public ByteString pubkey;

    public Builder() {
    }

    public Builder(PublicKeyPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.pubkey = message.pubkey;
    }

    public Builder pubkey(ByteString pubkey) {
      this.pubkey = pubkey;
      return this;
    }

    @Override
    public PublicKeyPacket build() {
      // Fails only when pubkey is null; an empty ByteString passes, because only presence is
      // checked.
      checkRequiredFields();
      return new PublicKeyPacket(this);
    }
  }
}
