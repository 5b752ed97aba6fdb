/*
 * Wraps one Activity in a Wire message whose single field is required. Builder.build() checks that
 * field before calling the private constructor; the public constructor accepts null.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateActiv1Packet extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, label = Message.Label.REQUIRED)
  public final Activity act;

  public CreateActiv1Packet(Activity act) {
    this.act = act;
  }

  private CreateActiv1Packet(CreateActiv1Packet.Builder builder) {
    this(builder.act);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateActiv1Packet)) return false;
    CreateActiv1Packet o = (CreateActiv1Packet) other;
    return equals(act, o.act);
  }

  /**
   * A null act hashes to 0, which leaves the cache looking empty, so the hash is recomputed on
   * each call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = act != null ? act.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CreateActiv1Packet> {

    public Activity act;

    public Builder() {
    }

    public Builder(CreateActiv1Packet message) {
      super(message);
      if (message == null) {
        return;
      }
      this.act = message.act;
    }

    public Builder act(Activity act) {
      this.act = act;
      return this;
    }

    @Override
    public CreateActiv1Packet build() {
      // Fails when act is null, before any packet is constructed.
      checkRequiredFields();
      return new CreateActiv1Packet(this);
    }
  }
}
