/*
 * Holds one travel record as an immutable Wire protobuf message with twenty tagged fields. Three
 * of them are repeated lists (locations, tags, trips), and user, meet and category hold nested
 * values. Values are gathered in the nested Builder, whose setters chain and return the same
 * builder. build() hands the builder to a package-private constructor, which forwards every field
 * to the public all-args constructor. Equality compares all twenty fields, and the hash is
 * computed on first request and cached in the hashCode field inherited from Message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class Travel extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * There is one default per field, and the three list defaults are empty lists from
   * Collections.emptyList(). Nothing in this class applies them: the constructor assigns its
   * arguments directly, so a field left unset holds null rather than one of these values.
   */
  public static final String DEFAULT_TRAVID = "";
  public static final String DEFAULT_TITLE = "";
  public static final String DEFAULT_CONTENT = "";
  public static final String DEFAULT_IMAGE = "";
  public static final List<Location> DEFAULT_LOCAT = Collections.emptyList();
  public static final Integer DEFAULT_PRAISEN = 0;
  public static final Integer DEFAULT_COMMENTN = 0;
  public static final Integer DEFAULT_DURATION = 0;
  public static final Double DEFAULT_ESTIMATE = 0D;
  public static final Integer DEFAULT_PERSON_U = 0;
  public static final List<String> DEFAULT_TAG = Collections.emptyList();
  public static final Long DEFAULT_STARTT = 0L;
  public static final String DEFAULT_URL = "";
  public static final Double DEFAULT_XCOOR = 0D;
  public static final Double DEFAULT_YCOOR = 0D;
  public static final String DEFAULT_ABSTRACT = "";
  public static final List<Trip> DEFAULT_TRIP = Collections.emptyList();

  /**
   * Only the tag number identifies a field in the encoded bytes. Changing a tag alters the wire
   * format for data already written, while renaming the Java field does not.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String travid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String title;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String content;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String image;

  @ProtoField(tag = 5, label = Message.Label.REPEATED, messageType = Location.class)
  public final List<Location> locat;

  @ProtoField(tag = 6)
  public final UserBrief user;

  /**
   * UINT32 is read into a signed Integer, so a count at or above 2^31 shows up as a negative
   * number in Java; the same holds for commentN, duration and person_u.
   */
  @ProtoField(tag = 7, type = Message.Datatype.UINT32)
  public final Integer praiseN;

  @ProtoField(tag = 8, type = Message.Datatype.UINT32)
  public final Integer commentN;

  @ProtoField(tag = 9, type = Message.Datatype.UINT32)
  public final Integer duration;

  @ProtoField(tag = 10, type = Message.Datatype.DOUBLE)
  public final Double estimate;

  @ProtoField(tag = 11, type = Message.Datatype.UINT32)
  public final Integer person_u;

  @ProtoField(tag = 12, label = Message.Label.REPEATED, type = Message.Datatype.STRING)
  public final List<String> tag;

  /**
   * UINT64 is held in a signed Long, so a value above Long.MAX_VALUE would read as negative here.
   */
  @ProtoField(tag = 13, type = Message.Datatype.UINT64)
  public final Long startT;

  @ProtoField(tag = 14)
  public final Location meet;

  @ProtoField(tag = 15, type = Message.Datatype.STRING)
  public final String url;

  @ProtoField(tag = 16)
  public final Category category;

  @ProtoField(tag = 17, type = Message.Datatype.DOUBLE)
  public final Double xcoor;

  @ProtoField(tag = 18, type = Message.Datatype.DOUBLE)
  public final Double ycoor;

  /**
   * The leading underscore keeps the name clear of the Java keyword abstract; on the wire the
   * field is simply tag 19.
   */
  @ProtoField(tag = 19, type = Message.Datatype.STRING)
  public final String _abstract;

  @ProtoField(tag = 20, label = Message.Label.REPEATED, messageType = Trip.class)
  public final List<Trip> trip;

  /**
   * Strings, numbers and nested messages are stored as handed in, null included, and nothing here
   * checks them. Only the three list arguments go through immutableCopyOf before being assigned.
   */
  public Travel(String travid, String title, String content, String image, List<Location> locat, UserBrief user, Integer praiseN, Integer commentN, Integer duration, Double estimate, Integer person_u, List<String> tag, Long startT, Location meet, String url, Category category, Double xcoor, Double ycoor, String _abstract, List<Trip> trip) {
    this.travid = travid;
    this.title = title;
    this.content = content;
    this.image = image;
    this.locat = immutableCopyOf(locat);
    this.user = user;
    this.praiseN = praiseN;
    this.commentN = commentN;
    this.duration = duration;
    this.estimate = estimate;
    this.person_u = person_u;
    this.tag = immutableCopyOf(tag);
    this.startT = startT;
    this.meet = meet;
    this.url = url;
    this.category = category;
    this.xcoor = xcoor;
    this.ycoor = ycoor;
    this._abstract = _abstract;
    this.trip = immutableCopyOf(trip);
  }

  /**
   * Reached only through Builder.build(). Java requires the this(...) call to come first, so
   * setBuilder runs after every field has been assigned.
   */
  Travel(Travel.Builder builder) {
    this(builder.travid, builder.title, builder.content, builder.image, builder.locat, builder.user, builder.praiseN, builder.commentN, builder.duration, builder.estimate, builder.person_u, builder.tag, builder.startT, builder.meet, builder.url, builder.category, builder.xcoor, builder.ycoor, builder._abstract, builder.trip);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object o) {
    // The identity test is only a shortcut. Because the class is final, instanceof admits Travel
    // alone, and a null argument fails it.
    if (o == this) return true;
    if (!(o instanceof Travel)) return false;
    Travel other = (Travel) o;
    // Fields are compared in declaration order with the two-argument equals inherited from
    // Message. The && chain stops at the first field that differs, so cheap string mismatches on
    // travid or title end the check early.
    return equals(travid, other.travid)
        && equals(title, other.title)
        && equals(content, other.content)
        && equals(image, other.image)
        && equals(locat, other.locat)
        && equals(user, other.user)
        && equals(praiseN, other.praiseN)
        && equals(commentN, other.commentN)
        && equals(duration, other.duration)
        && equals(estimate, other.estimate)
        && equals(person_u, other.person_u)
        && equals(tag, other.tag)
        && equals(startT, other.startT)
        && equals(meet, other.meet)
        && equals(url, other.url)
        && equals(category, other.category)
        && equals(xcoor, other.xcoor)
        && equals(ycoor, other.ycoor)
        && equals(_abstract, other._abstract)
        && equals(trip, other.trip);
  }

  @Override
  public int hashCode() {
    // A cached value of zero means "not yet computed". A message whose hash genuinely works out to
    // 0 is recomputed on every call, and it still returns the same number each time.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies the running total by 37 and adds the next field's hash, wrapping
      // silently on int overflow. A null scalar or message adds 0, but a null list adds 1. With
      // every field null, the first four steps leave 0, locat raises it to 1, and each later null
      // scalar only multiplies by 37.
      result = travid != null ? travid.hashCode() : 0;
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 0);
      result = result * 37 + (locat != null ? locat.hashCode() : 1);
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (praiseN != null ? praiseN.hashCode() : 0);
      result = result * 37 + (commentN != null ? commentN.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (estimate != null ? estimate.hashCode() : 0);
      result = result * 37 + (person_u != null ? person_u.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 1);
      result = result * 37 + (startT != null ? startT.hashCode() : 0);
      result = result * 37 + (meet != null ? meet.hashCode() : 0);
      result = result * 37 + (url != null ? url.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      result = result * 37 + (xcoor != null ? xcoor.hashCode() : 0);
      result = result * 37 + (ycoor != null ? ycoor.hashCode() : 0);
      result = result * 37 + (_abstract != null ? _abstract.hashCode() : 0);
      result = result * 37 + (trip != null ? trip.hashCode() : 1);
      // Storing the result lets the next call return at the check above without walking all twenty
      // fields again.
      hashCode = result;
    }
    return result;
  }

  /**
   * Holds field values in public mutable fields that setters and callers can change freely. Any
   * field never set reaches the message as null. No field is labelled REQUIRED, so build()
   * performs no required-field check.
   */
  public static final class Builder extends Message.Builder<Travel> {

    public String travid;
    public String title;
    public String content;
    public String image;
    public List<Location> locat;
    public UserBrief user;
    public Integer praiseN;
    public Integer commentN;
    public Integer duration;
    public Double estimate;
    public Integer person_u;
    public List<String> tag;
    public Long startT;
    public Location meet;
    public String url;
    public Category category;
    public Double xcoor;
    public Double ycoor;
    public String _abstract;
    public List<Trip> trip;

    public Builder() {
    }

    /**
     * super(message) runs first, then a null message returns early and leaves every field null.
     * Strings, numbers and nested messages are shared with the source message by reference. Only
     * the three lists go through copyOf.
     */
    public Builder(Travel message) {
      super(message);
      if (message == null) return;
      this.travid = message.travid;
      this.title = message.title;
      this.content = message.content;
      this.image = message.image;
      this.locat = Travel.copyOf(message.locat);
      this.user = message.user;
      this.praiseN = message.praiseN;
      this.commentN = message.commentN;
      this.duration = message.duration;
      this.estimate = message.estimate;
      this.person_u = message.person_u;
      this.tag = Travel.copyOf(message.tag);
      this.startT = message.startT;
      this.meet = message.meet;
      this.url = message.url;
      this.category = message.category;
      this.xcoor = message.xcoor;
      this.ycoor = message.ycoor;
      this._abstract = message._abstract;
      this.trip = Travel.copyOf(message.trip);
    }

    public Builder travid(String travid) {
      this.travid = travid;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder image(String image) {
      this.image = image;
      return this;
    }

    /**
     * Each list setter passes its argument through checkForNulls before storing it, while the
     * scalar setters store whatever they receive, null included.
     */
    public Builder locat(List<Location> locat) {
      this.locat = checkForNulls(locat);
      return this;
    }

    public Builder user(UserBrief user) {
      this.user = user;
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

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder estimate(Double estimate) {
      this.estimate = estimate;
      return this;
    }

    public Builder person_u(Integer person_u) {
      this.person_u = person_u;
      return this;
    }

    public Builder tag(List<String> tag) {
      // The tag strings get the same checkForNulls pass as the other two list setters.
      this.tag = checkForNulls(tag);
      return this;
    }

    public Builder startT(Long startT) {
      this.startT = startT;
      return this;
    }

    public Builder meet(Location meet) {
      this.meet = meet;
      return this;
    }

    public Builder url(String url) {
      this.url = url;
      return this;
    }

    public Builder category(Category category) {
      this.category = category;
      return this;
    }

    public Builder xcoor(Double xcoor) {
      this.xcoor = xcoor;
      return this;
    }

    public Builder ycoor(Double ycoor) {
      this.ycoor = ycoor;
      return this;
    }

    public Builder _abstract(String _abstract) {
      this._abstract = _abstract;
      return this;
    }

    public Builder trip(List<Trip> trip) {
      // trip is the third list field and goes through checkForNulls like locat and tag.
      this.trip = checkForNulls(trip);
      return this;
    }

    @Override
    public Travel build() {
      return new Travel(this);
    }
  }
}
