/*
 * Holds one comment's data as an immutable Wire protobuf message of thirteen optional fields. A
 * Comment is made either through the public all-field constructor or by filling the nested Builder
 * and calling build(), which passes the builder's values into that same constructor and then hands
 * the builder to setBuilder. equals and hashCode both cover every field, and the hash is cached
 * after its first computation.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Comment extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ values are never put into the fields by this class: the constructor stores
   * exactly what it receives, so an unset tm stays null, and a reader that wants 0 in that case
   * falls back to DEFAULT_TM.
   */
  public static final String DEFAULT_CID = "";
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_NICK = "";
  public static final String DEFAULT_ICON = "";
  public static final Long DEFAULT_TM = 0L;
  public static final String DEFAULT_ARTID = "";
  public static final ObjectType DEFAULT_OBJTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_OBJID = "";
  public static final Integer DEFAULT_SERI = 0;
  public static final String DEFAULT_COMMENT = "";
  public static final ContentState DEFAULT_STATE = ContentState.RS_NORMAL;
  public static final String DEFAULT_REPLIEDCID = "";

  /**
   * The tag number, not the field's position in the class, identifies each field in the encoded
   * bytes, so changing a tag stops existing data from decoding into the right field.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String cid;

  /**
   * 评论人
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String uid;

  /**
   * 评论人昵称
   */
  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String nick;

  /**
   * 评论人头像
   */
  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String icon;

  /**
   * 评论时间
   */
  @ProtoField(tag = 5, type = Message.Datatype.UINT64)
  public final Long tm;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String artid;

  /**
   * 评论对象的类型
   */
  @ProtoField(tag = 7, type = Message.Datatype.ENUM)
  public final ObjectType objType;

  /**
   * 评论对象的objid
   */
  @ProtoField(tag = 8, type = Message.Datatype.STRING)
  public final String objId;

  /**
   * seri uses tag 101 while the fields declared around it use 8 and 9; decoding matches it by that
   * number alone.
   */
  @ProtoField(tag = 101, type = Message.Datatype.UINT32)
  public final Integer seri;

  /**
   * 评论内容
   */
  @ProtoField(tag = 9, type = Message.Datatype.STRING)
  public final String comment;

  @ProtoField(tag = 11, type = Message.Datatype.ENUM)
  public final ContentState state;

  /**
   * No field here is marked required and build() never calls checkRequiredFields, so repliedCid
   * and repliedUser may be null.
   */
  @ProtoField(tag = 21, type = Message.Datatype.STRING)
  public final String repliedCid;

  /**
   * The annotation gives no datatype, so repliedUser is encoded as a nested UserBrief message.
   */
  @ProtoField(tag = 22)
  public final UserBrief repliedUser;

  public Comment(String cid, String uid, String nick, String icon, Long tm, String artid,
      ObjectType objType, String objId, Integer seri, String comment, ContentState state,
      String repliedCid, UserBrief repliedUser) {
    this.cid = cid;
    this.uid = uid;
    this.nick = nick;
    this.icon = icon;
    this.tm = tm;
    this.artid = artid;
    this.objType = objType;
    this.objId = objId;
    this.seri = seri;
    this.comment = comment;
    this.state = state;
    this.repliedCid = repliedCid;
    this.repliedUser = repliedUser;
  }

  /**
   * setBuilder runs after the field copy so that the unknown fields held by the Wire base builder
   * carry over into the new message.
   */
  Comment(Comment.Builder builder) {
    this(builder.cid, builder.uid, builder.nick, builder.icon, builder.tm, builder.artid,
        builder.objType, builder.objId, builder.seri, builder.comment, builder.state,
        builder.repliedCid, builder.repliedUser);
    setBuilder(builder);
  }

  /**
   * Uses the base class's null-safe equals helper and stops at the first differing field; two null
   * fields count as equal, so two comments built with nothing set are equal.
   */
  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Comment)) return false;
    Comment o = (Comment) other;
    return equals(cid, o.cid) && equals(uid, o.uid) && equals(nick, o.nick) && equals(icon, o.icon)
        && equals(tm, o.tm) && equals(artid, o.artid) && equals(objType, o.objType)
        && equals(objId, o.objId) && equals(seri, o.seri) && equals(comment, o.comment)
        && equals(state, o.state) && equals(repliedCid, o.repliedCid) && equals(repliedUser,
        o.repliedUser);
  }

  /**
   * The inherited hashCode field doubles as the cache, with 0 meaning not yet computed. Each step
   * multiplies by 37 and adds the next field's hash, a null adding 0, and int overflow simply
   * wraps. A comment with every field null hashes to 0 and is recomputed on each call.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = cid != null ? cid.hashCode() : 0;
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (tm != null ? tm.hashCode() : 0);
      result = result * 37 + (artid != null ? artid.hashCode() : 0);
      result = result * 37 + (objType != null ? objType.hashCode() : 0);
      result = result * 37 + (objId != null ? objId.hashCode() : 0);
      result = result * 37 + (seri != null ? seri.hashCode() : 0);
      result = result * 37 + (comment != null ? comment.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (repliedCid != null ? repliedCid.hashCode() : 0);
      result = result * 37 + (repliedUser != null ? repliedUser.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Comment> {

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

    public Builder() {
    }

    /**
     * A null message gives an empty builder; super(message) runs first so the base builder takes
     * over the message's unknown fields.
     */
    public Builder(Comment message) {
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

    public Builder cid(String cid) {
      this.cid = cid;
      return this;
    }

    /**
     * 评论人
     */
    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    /**
     * 评论人昵称
     */
    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    /**
     * 评论人头像
     */
    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    /**
     * 评论时间
     */
    public Builder tm(Long tm) {
      this.tm = tm;
      return this;
    }

    public Builder artid(String artid) {
      this.artid = artid;
      return this;
    }

    /**
     * 评论对象的类型
     */
    public Builder objType(ObjectType objType) {
      this.objType = objType;
      return this;
    }

    /**
     * 评论对象的objid
     */
    public Builder objId(String objId) {
      this.objId = objId;
      return this;
    }

    public Builder seri(Integer seri) {
      this.seri = seri;
      return this;
    }

    /**
     * 评论内容
     */
    public Builder comment(String comment) {
      this.comment = comment;
      return this;
    }

    public Builder state(ContentState state) {
      this.state = state;
      return this;
    }

    public Builder repliedCid(String repliedCid) {
      this.repliedCid = repliedCid;
      return this;
    }

    public Builder repliedUser(UserBrief repliedUser) {
      this.repliedUser = repliedUser;
      return this;
    }

    /**
     * No required-field check is made, so an untouched builder yields a Comment whose fields are
     * all null.
     */
    @Override
    public Comment build() {
      return new Comment(this);
    }
  }
}
