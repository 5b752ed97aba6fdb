/*
 * Wire message carrying an old and a new password string, both required. build() enforces that,
 * and equals and hashCode compare the pair, with the hash cached after it is first computed.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ChgPasswdPacket extends Message {

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_OLDPWD = "";
  public static final String DEFAULT_NEWPWD = "";

  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
  public final String oldpwd;

  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
  public final String newpwd;

  /**
   * Stores the strings as given without checking them; the required-field check runs only in
   * Builder.build().
   */
  public ChgPasswdPacket(String oldpwd, String newpwd) {
    this.oldpwd = oldpwd;
    this.newpwd = newpwd;
  }

  ChgPasswdPacket(ChgPasswdPacket.Builder builder) {
    this(builder.oldpwd, builder.newpwd);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof ChgPasswdPacket)) return false;
    ChgPasswdPacket o1 = (ChgPasswdPacket) o;
    return equals(oldpwd, o1.oldpwd)
        && equals(newpwd, o1.newpwd);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Order matters: the hash is h(oldpwd)*37 + h(newpwd), so exchanging the two values normally
      // changes it.
      result = oldpwd != null ? oldpwd.hashCode() : 0;
      result = result * 37 + (newpwd != null ? newpwd.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<ChgPasswdPacket>{

    public String oldpwd;
    public String newpwd;

    public Builder() {
    }

    public Builder(ChgPasswdPacket message) {
      super(message);
      // With a null source both fields stay null, and build() will then throw.
      if (message == null) return;
      this.oldpwd = message.oldpwd;
      this.newpwd = message.newpwd;
    }

    public Builder oldpwd(String oldpwd) {
      this.oldpwd = oldpwd;
      return this;
    }

    public Builder newpwd(String newpwd) {
      this.newpwd = newpwd;
      return this;
    }

    @Override
    public ChgPasswdPacket build() {
      // Throws if either password field is null; no other check is made on the content.
      checkRequiredFields();
      return new ChgPasswdPacket(this);
    }
  }
}
