/*
 * Carries one Club in a Wire message with a single required field; only the Builder path checks
 * it, and the public constructor takes null unchecked.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class CreateClubPacket extends Message {

  private static final long serialVersionUID = 0L;

  @ProtoField(tag = 1, label = Message.Label.REQUIRED)
  public final Club club;

  public CreateClubPacket(Club club) {
    this.club = club;
  }

  private CreateClubPacket(CreateClubPacket.Builder builder) {
    this(builder.club);
    setBuilder(builder);
  }

  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CreateClubPacket)) return false;
    CreateClubPacket o = (CreateClubPacket) other;
    return equals(club, o.club);
  }

  /**
   * With a null club the result is 0, equal to the empty-cache marker, so nothing stays cached and
   * every call recomputes.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = club != null ? club.hashCode() : 0;
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CreateClubPacket> {

    public Club club;

    public Builder() {
    }

    public Builder(CreateClubPacket message) {
      super(message);
      if (message == null) {
        return;
      }
      this.club = message.club;
    }

    public Builder club(Club club) {
      this.club = club;
      return this;
    }

    @Override
    public CreateClubPacket build() {
      // Fails when club is null, before the private constructor runs.
      checkRequiredFields();
      return new CreateClubPacket(this);
    }
  }
}
