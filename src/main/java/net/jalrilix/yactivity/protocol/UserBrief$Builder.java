package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class UserBrief$Builder extends Message$Builder<UserBrief> {
  public String uid;

  public String nick;

  public String icon;

  public String mobile;

  public UserBrief$Builder() {
  }

  public UserBrief$Builder(UserBrief message) {
    super(message);
    // A null source leaves all four fields null.
    if (message == null) return;
    this.uid = message.uid;
    this.nick = message.nick;
    this.icon = message.icon;
    this.mobile = message.mobile;
  }

  @Override
  public UserBrief build() {
    // Fails while uid, nick or icon is null; mobile may stay null.
    checkRequiredFields();
    return new UserBrief(this);
  }

  public UserBrief$Builder icon(String icon) {
    this.icon = icon;
    return this;
  }

  public UserBrief$Builder mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  public UserBrief$Builder nick(String nick) {
    this.nick = nick;
    return this;
  }

  public UserBrief$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }
}
