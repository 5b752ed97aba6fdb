/*
 * Represents a travel note as an immutable Wire message. It holds author fields (uid, nick, icon),
 * title and description, a repeated list of image strings, a timestamp, praise and comment counts,
 * and a repeated list of Blog messages. It also has an enum state and a reference made of an
 * ObjectType plus an id string. Values are set through the chaining Builder, whose build()
 * forwards every field to the all-args constructor. Equality checks all fourteen fields, and the
 * hash is cached in the field inherited from Message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TravelNote extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * These are defaults per field, including RS_NORMAL for state and OT_USER for referType. The
   * constructor never substitutes them, so an unset field holds null.
   */
  public static final String DEFAULT_NOTEID = "";
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_NICK = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_DESC = "";
  public static final List<String> DEFAULT_IMAGE = Collections.emptyList();
  public static final Long DEFAULT_TM = 0L;
  public static final Integer DEFAULT_PRAISEN = 0;
  public static final Integer DEFAULT_COMMENTN = 0;
  public static final List<Blog> DEFAULT_BLOG = Collections.emptyList();
  public static final ContentState DEFAULT_STATE = ContentState.RS_NORMAL;
  public static final ObjectType DEFAULT_REFERTYPE = ObjectType.OT_USER;
  public static final String DEFAULT_REFERID = "";

  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String noteid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String uid;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String nick;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String icon;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String title;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String desc;

  @ProtoField(tag = 7, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
  public final List<String> image;

  /**
   * tm is an unsigned 64-bit value kept in a signed Long, so anything above Long.MAX_VALUE would
   * read as negative.
   */
  @ProtoField(tag = 8, type = Message.Datatype.UINT64)
  public final Long tm;

  /**
   * The two counters are UINT32 held in Integer, so values of 2^31 or more appear negative in
   * Java.
   */
  @ProtoField(tag = 9, type = Message.Datatype.UINT32)
  public final Integer praiseN;

  @ProtoField(tag = 10, type = Message.Datatype.UINT32)
  public final Integer commentN;

  @ProtoField(tag = 11, label = Message.Label.REPEATED, messageType = Blog.class)
  public final List<Blog> blog;

  /**
   * Tags jump from 11 to 21 and then to 31 and 32. Only these numbers identify fields on the wire,
   * so a new field needs a tag not already used here.
   */
  @ProtoField(tag = 21, type = Message.Datatype.ENUM)
  public final ContentState state;

  @ProtoField(tag = 31, type = Message.Datatype.ENUM)
  public final ObjectType referType;

  @ProtoField(tag = 32, type = Message.Datatype.STRING)
  public final String referId;

  /**
   * Strings, counters and enums are stored as passed, null included. Only the image and blog lists
   * go through immutableCopyOf.
   */
  public TravelNote(String noteid, String uid, String nick, String icon, String title, String desc, List<String> image, Long tm, Integer praiseN, Integer commentN, List<Blog> blog, ContentState state, ObjectType referType, String referId) {
    this.noteid = noteid;
    this.uid = uid;
    this.nick = nick;
    this.icon = icon;
    this.title = title;
    this.desc = desc;
    this.image = immutableCopyOf(image);
    this.tm = tm;
    this.praiseN = praiseN;
    this.commentN = commentN;
    this.blog = immutableCopyOf(blog);
    this.state = state;
    this.referType = referType;
    this.referId = referId;
  }

  /**
   * This constructor is package-private and used by build(). setBuilder can only run after the
   * this(...) call has assigned every field.
   */
  TravelNote(TravelNote.Builder builder) {
    this(builder.noteid, builder.uid, builder.nick, builder.icon, builder.title, builder.desc, builder.image, builder.tm, builder.praiseN, builder.commentN, builder.blog, builder.state, builder.referType, builder.referId);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof TravelNote)) return false;
    TravelNote other = (TravelNote) o;
    // Compares all fourteen fields in declaration order with Message's two-argument equals,
    // stopping at the first mismatch.
    return equals(noteid, other.noteid)
        && equals(uid, other.uid)
        && equals(nick, other.nick)
        && equals(icon, other.icon)
        && equals(title, other.title)
        && equals(desc, other.desc)
        && equals(image, other.image)
        && equals(tm, other.tm)
        && equals(praiseN, other.praiseN)
        && equals(commentN, other.commentN)
        && equals(blog, other.blog)
        && equals(state, other.state)
        && equals(referType, other.referType)
        && equals(referId, other.referId);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means "not computed", so a note whose hash truly equals 0 is
    // recalculated on each call.
    int result = hashCode;
    if (result == 0) {
      // The hash uses the same multiply-by-37 chain as the other messages, wrapping on overflow. A
      // null list contributes 1 and any other null contributes 0, so an all-null note stays at 0
      // through desc and becomes 1 at image.
      result = noteid != null ? noteid.hashCode() : 0;
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 1);
      result = result * 37 + (tm != null ? tm.hashCode() : 0);
      result = result * 37 + (praiseN != null ? praiseN.hashCode() : 0);
      result = result * 37 + (commentN != null ? commentN.hashCode() : 0);
      result = result * 37 + (blog != null ? blog.hashCode() : 1);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (referType != null ? referType.hashCode() : 0);
      result = result * 37 + (referId != null ? referId.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Public fields that are never set reach the message as null. build() does no required-field
   * check because none of the fourteen fields is labelled REQUIRED.
   */
  public static final class Builder extends Message.Builder<TravelNote> {

    public String noteid;
    public String uid;
    public String nick;
    public String icon;
    public String title;
    public String desc;
    public List<String> image;
    public Long tm;
    public Integer praiseN;
    public Integer commentN;
    public List<Blog> blog;
    public ContentState state;
    public ObjectType referType;
    public String referId;

    public Builder() {
    }

    /**
     * super(message) runs before the null test. With a null message every field stays null.
     * Otherwise scalars, strings and enums are shared by reference, and the image and blog lists
     * go through copyOf.
     */
    public Builder(TravelNote message) {
      super(message);
      if (message == null) return;
      this.noteid = message.noteid;
      this.uid = message.uid;
      this.nick = message.nick;
      this.icon = message.icon;
      this.title = message.title;
      this.desc = message.desc;
      this.image = TravelNote.copyOf(message.image);
      this.tm = message.tm;
      this.praiseN = message.praiseN;
      this.commentN = message.commentN;
      this.blog = TravelNote.copyOf(message.blog);
      this.state = message.state;
      this.referType = message.referType;
      this.referId = message.referId;
    }

    public Builder noteid(String noteid) {
      this.noteid = noteid;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder nick(String nick) {
      this.nick = nick;
      return this;
    }

    public Builder icon(String icon) {
      this.icon = icon;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder desc(String desc) {
      this.desc = desc;
      return this;
    }

    /**
     * Both list setters, image and blog, pass their argument through checkForNulls. The other
     * setters store their argument unchecked.
     */
    public Builder image(List<String> image) {
      this.image = checkForNulls(image);
      return this;
    }

    public Builder tm(Long tm) {
      this.tm = tm;
      return this;
    }

    public Builder praiseN(Integer praiseN) {
      this.praiseN = praiseN;
      return this;
    }

    public Builder commentN(Integer commentN) {
      this.commentN = commentN;
      return this;
    }

    public Builder blog(List<Blog> blog) {
      this.blog = checkForNulls(blog);
      return this;
    }

    public Builder state(ContentState state) {
      this.state = state;
      return this;
    }

    public Builder referType(ObjectType referType) {
      this.referType = referType;
      return this;
    }

    public Builder referId(String referId) {
      this.referId = referId;
      return this;
    }

    @Override
    public TravelNote build() {
      return new TravelNote(this);
    }
  }
}
