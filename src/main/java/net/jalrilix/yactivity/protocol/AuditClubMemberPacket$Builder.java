package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class AuditClubMemberPacket$Builder extends Message$Builder<AuditClubMemberPacket>{

  public String clubid;
  public String uid;
  public ClubMember$MemberState state;
  public String reason;

  public AuditClubMemberPacket$Builder() {
  }

  public AuditClubMemberPacket$Builder(AuditClubMemberPacket message) {
    super(message);
    // A null message yields an empty builder, the same as the no-argument constructor.
    if (message == null) return;
    this.clubid = message.clubid;
    this.uid = message.uid;
    this.state = message.state;
    this.reason = message.reason;
  }

  public AuditClubMemberPacket$Builder clubid(String clubid) {
    this.clubid = clubid;
    return this;
  }

  public AuditClubMemberPacket$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  public AuditClubMemberPacket$Builder state(ClubMember$MemberState state) {
    this.state = state;
    return this;
  }

  public AuditClubMemberPacket$Builder reason(String reason) {
    this.reason = reason;
    return this;
  }

  @Override
  public AuditClubMemberPacket build() {
    // Throws when clubid, uid or state is still null; reason may be left unset.
    checkRequiredFields();
    return new AuditClubMemberPacket(this);
  }
}
