package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for Travel. Its fields are public and can be set directly, which skips the
 * element checks in the list setters.
 */
public final class Travel$Builder extends Message$Builder<Travel> {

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

  public Travel$Builder() {
  }

  /**
   * List fields are copied, so editing them here leaves the source message untouched. All other
   * fields are shared by reference.
   */
  public Travel$Builder(Travel message) {
    super(message);
    // A null message leaves every field null, the same as the no-argument constructor.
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

  public Travel$Builder travid(String travid) {
    this.travid = travid;
    return this;
  }

  public Travel$Builder title(String title) {
    this.title = title;
    return this;
  }

  public Travel$Builder content(String content) {
    this.content = content;
    return this;
  }

  public Travel$Builder image(String image) {
    this.image = image;
    return this;
  }

  public Travel$Builder locat(List<Location> locat) {
    // checkForNulls rejects a list that holds null elements, because a repeated field cannot
    // encode a null entry.
    this.locat = checkForNulls(locat);
    return this;
  }

  public Travel$Builder user(UserBrief user) {
    this.user = user;
    return this;
  }

  public Travel$Builder praiseN(Integer praiseN) {
    this.praiseN = praiseN;
    return this;
  }

  public Travel$Builder commentN(Integer commentN) {
    this.commentN = commentN;
    return this;
  }

  public Travel$Builder duration(Integer duration) {
    this.duration = duration;
    return this;
  }

  public Travel$Builder estimate(Double estimate) {
    this.estimate = estimate;
    return this;
  }

  public Travel$Builder person_u(Integer person_u) {
    this.person_u = person_u;
    return this;
  }

  public Travel$Builder tag(List<String> tag) {
    // Same element check as locat. Every string in the tag list must be non-null.
    this.tag = checkForNulls(tag);
    return this;
  }

  public Travel$Builder startT(Long startT) {
    this.startT = startT;
    return this;
  }

  public Travel$Builder meet(Location meet) {
    this.meet = meet;
    return this;
  }

  public Travel$Builder url(String url) {
    this.url = url;
    return this;
  }

  public Travel$Builder category(Category category) {
    this.category = category;
    return this;
  }

  public Travel$Builder xcoor(Double xcoor) {
    this.xcoor = xcoor;
    return this;
  }

  public Travel$Builder ycoor(Double ycoor) {
    this.ycoor = ycoor;
    return this;
  }

  public Travel$Builder _abstract(String _abstract) {
    this._abstract = _abstract;
    return this;
  }

  public Travel$Builder trip(List<Trip> trip) {
    this.trip = checkForNulls(trip);
    return this;
  }

  @Override
  public Travel build() {
    return new Travel(this);
  }
}
