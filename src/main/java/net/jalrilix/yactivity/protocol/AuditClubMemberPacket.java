/*
 * Wire message naming a club, a user and the membership state to set, with an optional free-text
 * reason. Builder collects the four fields, and build() refuses to produce a message until clubid,
 * uid and state are all set; reason may stay null. Two messages are equal when all four fields
 * match, and the hash that combines them is cached.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class AuditClubMemberPacket extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * Declared defaults for fields absent from a message; state defaults to MS_NORMAL.
   */
  public static final String DEFAULT_CLUBID = "";
  public static final String DEFAULT_UID = "";
  public static final ClubMember.MemberState DEFAULT_STATE = ClubMember.MemberState.MS_NORMAL;
  public static final String DEFAULT_REASON = "";

  @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.STRING)
  public final String clubid;

  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.STRING)
  public final String uid;

  @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.ENUM)
  public final ClubMember.MemberState state;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String reason;

  public AuditClubMemberPacket(String clubid, String uid, ClubMember.MemberState state, String reason) {
    this.clubid = clubid;
    this.uid = uid;
    this.state = state;
    this.reason = reason;
  }

  AuditClubMemberPacket(AuditClubMemberPacket.Builder builder) {
    this(builder.clubid, builder.uid, builder.state, builder.reason);
    // Copies any unknown fields held by the builder into the new message.
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof AuditClubMemberPacket)) return false;
    AuditClubMemberPacket o1 = (AuditClubMemberPacket) o;
    return equals(clubid, o1.clubid)
        && equals(uid, o1.uid)
        && equals(state, o1.state)
        && equals(reason, o1.reason);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each field's hash is folded in as result*37 + h, with null counting as 0. The order is
      // clubid, uid, state, reason, so exchanging the clubid and uid values usually changes the
      // hash.
      result = clubid != null ? clubid.hashCode() : 0;
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (reason != null ? reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<AuditClubMemberPacket>{

    public String clubid;
    public String uid;
    public ClubMember.MemberState state;
    public String reason;

    public Builder() {
    }

    public Builder(AuditClubMemberPacket message) {
      super(message);
      // A null source leaves every field null, the same as the no-argument constructor.
      if (message == null) return;
      this.clubid = message.clubid;
      this.uid = message.uid;
      this.state = message.state;
      this.reason = message.reason;
    }

    public Builder clubid(String clubid) {
      this.clubid = clubid;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder state(ClubMember.MemberState state) {
      this.state = state;
      return this;
    }

    public Builder reason(String reason) {
      this.reason = reason;
      return this;
    }

    @Override
    public AuditClubMemberPacket build() {
      // Throws if clubid, uid or state is null; a null reason passes.
      checkRequiredFields();
      return new AuditClubMemberPacket(this);
    }
  }
}
