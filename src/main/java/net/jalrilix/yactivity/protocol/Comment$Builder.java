package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable staging area for Comment. Every field may be left null.
 */
public final class Comment$Builder extends Message$Builder<Comment> {

  public String cid;
  public String uid;
  public String nick;
  public String icon;
  public Long tm;
  public String artid;
  public ObjectType objType;
  public String objId;
  public Integer seri;
  public String comment;
  public ContentState state;
  public String repliedCid;
  public UserBrief repliedUser;

  public Comment$Builder() {
  }

  /**
   * A null message gives an empty builder. Fields are copied by reference, so repliedUser is the
   * same object as in the source message.
   */
  public Comment$Builder(Comment message) {
    super(message);
    if (message == null) return;
    this.cid = message.cid;
    this.uid = message.uid;
    this.nick = message.nick;
    this.icon = message.icon;
    this.tm = message.tm;
    this.artid = message.artid;
    this.objType = message.objType;
    this.objId = message.objId;
    this.seri = message.seri;
    this.comment = message.comment;
    this.state = message.state;
    this.repliedCid = message.repliedCid;
    this.repliedUser = message.repliedUser;
  }

  public Comment$Builder cid(String cid) {
    this.cid = cid;
    return this;
  }

  /**
   * 评论人
   */
  public Comment$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  /**
   * 评论人昵称
   */
  public Comment$Builder nick(String nick) {
    this.nick = nick;
    return this;
  }

  /**
   * 评论人头像
   */
  public Comment$Builder icon(String icon) {
    this.icon = icon;
    return this;
  }

  /**
   * 评论时间
   */
  public Comment$Builder tm(Long tm) {
    this.tm = tm;
    return this;
  }

  public Comment$Builder artid(String artid) {
    this.artid = artid;
    return this;
  }

  /**
   * 评论对象的类型
   */
  public Comment$Builder objType(ObjectType objType) {
    this.objType = objType;
    return this;
  }

  /**
   * 评论对象的objid
   */
  public Comment$Builder objId(String objId) {
    this.objId = objId;
    return this;
  }

  public Comment$Builder seri(Integer seri) {
    this.seri = seri;
    return this;
  }

  /**
   * 评论内容
   */
  public Comment$Builder comment(String comment) {
    this.comment = comment;
    return this;
  }

  public Comment$Builder state(ContentState state) {
    this.state = state;
    return this;
  }

  public Comment$Builder repliedCid(String repliedCid) {
    this.repliedCid = repliedCid;
    return this;
  }

  public Comment$Builder repliedUser(UserBrief repliedUser) {
    this.repliedUser = repliedUser;
    return this;
  }

  /**
   * No checkRequiredFields call, because Comment declares no REQUIRED field. Each call builds a
   * new Comment from the current values, so the builder can be reused.
   */
  @Override
  public Comment build() {
    return new Comment(this);
  }
}
