package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for TravelNote. Its public fields can be assigned directly, which skips the
 * element checks done by the image and blog setters.
 */
public final class TravelNote$Builder extends Message$Builder<TravelNote> {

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

  public TravelNote$Builder() {
  }

  /**
   * The image and blog lists are copied, so changes here stay out of the source message. Other
   * fields are shared by reference.
   */
  public TravelNote$Builder(TravelNote message) {
    super(message);
    // A null message leaves every field null.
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

  public TravelNote$Builder noteid(String noteid) {
    this.noteid = noteid;
    return this;
  }

  public TravelNote$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  public TravelNote$Builder nick(String nick) {
    this.nick = nick;
    return this;
  }

  public TravelNote$Builder icon(String icon) {
    this.icon = icon;
    return this;
  }

  public TravelNote$Builder title(String title) {
    this.title = title;
    return this;
  }

  public TravelNote$Builder desc(String desc) {
    this.desc = desc;
    return this;
  }

  public TravelNote$Builder image(List<String> image) {
    // checkForNulls rejects any list that contains a null element, because a repeated field cannot
    // encode null.
    this.image = checkForNulls(image);
    return this;
  }

  public TravelNote$Builder tm(Long tm) {
    this.tm = tm;
    return this;
  }

  public TravelNote$Builder praiseN(Integer praiseN) {
    this.praiseN = praiseN;
    return this;
  }

  public TravelNote$Builder commentN(Integer commentN) {
    this.commentN = commentN;
    return this;
  }

  public TravelNote$Builder blog(List<Blog> blog) {
    this.blog = checkForNulls(blog);
    return this;
  }

  public TravelNote$Builder state(ContentState state) {
    this.state = state;
    return this;
  }

  public TravelNote$Builder referType(ObjectType referType) {
    this.referType = referType;
    return this;
  }

  public TravelNote$Builder referId(String referId) {
    this.referId = referId;
    return this;
  }

  @Override
  public TravelNote build() {
    return new TravelNote(this);
  }
}
