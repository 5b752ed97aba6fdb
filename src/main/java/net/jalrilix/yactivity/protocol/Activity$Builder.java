package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

/**
 * Mutable builder for Activity. Its fields are public and can be assigned directly, but only the
 * list setters pass values through checkForNulls. Direct assignment skips that step.
 */
public final class Activity$Builder extends Message$Builder<Activity> {

  public String actid;
  public String uid;
  public String mobile;
  public String nick;
  public String icon;
  public ClubBrief club;
  public String title;
  public Long create_t;
  public Long act_t;
  public Integer duration;
  public List<Location> location;
  public Location meetLoc;
  public String image;
  public Integer praiseN;
  public Integer commentN;
  public Long end_t;
  public String desc;
  public Category category;
  public Double xcoor;
  public Double ycoor;
  public String _abstract;
  public Double estimate;
  public Double cost;
  public Integer person_u;
  public Integer person_n;
  public Activity$ConsumPolicy consum_policy;
  public List<String> tag;
  public Activity$PartRange part_range;
  public List<VisionObject> pr_obj;
  public Integer need_approval;
  public Activity$Privacy privacy;
  public Activity$State state;
  public List<Participant> part;
  public List<Trip> trip;
  public List<CostItem> cost_item;
  public Integer max_seri;
  public Integer organizeN;

  public Activity$Builder() {
  }

  /**
   * Starts from an existing message so that single fields can be changed and rebuilt.
   * super(message) has to run first, as Java requires.
   */
  public Activity$Builder(Activity message) {
    super(message);
    // A null message leaves every field null, the same state as the no-argument constructor.
    if (message == null) return;
    this.actid = message.actid;
    this.uid = message.uid;
    this.mobile = message.mobile;
    this.nick = message.nick;
    this.icon = message.icon;
    this.club = message.club;
    this.title = message.title;
    this.create_t = message.create_t;
    this.act_t = message.act_t;
    this.duration = message.duration;
    // Lists are taken through copyOf rather than by sharing the message's list reference.
    this.location = Activity.copyOf(message.location);
    this.meetLoc = message.meetLoc;
    this.image = message.image;
    this.praiseN = message.praiseN;
    this.commentN = message.commentN;
    this.end_t = message.end_t;
    this.desc = message.desc;
    this.category = message.category;
    this.xcoor = message.xcoor;
    this.ycoor = message.ycoor;
    this._abstract = message._abstract;
    this.estimate = message.estimate;
    this.cost = message.cost;
    this.person_u = message.person_u;
    this.person_n = message.person_n;
    this.consum_policy = message.consum_policy;
    this.tag = Activity.copyOf(message.tag);
    this.part_range = message.part_range;
    this.pr_obj = Activity.copyOf(message.pr_obj);
    this.need_approval = message.need_approval;
    this.privacy = message.privacy;
    this.state = message.state;
    this.part = Activity.copyOf(message.part);
    this.trip = Activity.copyOf(message.trip);
    this.cost_item = Activity.copyOf(message.cost_item);
    this.max_seri = message.max_seri;
    this.organizeN = message.organizeN;
  }

  public Activity$Builder actid(String actid) {
    this.actid = actid;
    return this;
  }

  public Activity$Builder uid(String uid) {
    this.uid = uid;
    return this;
  }

  public Activity$Builder mobile(String mobile) {
    this.mobile = mobile;
    return this;
  }

  public Activity$Builder nick(String nick) {
    this.nick = nick;
    return this;
  }

  public Activity$Builder icon(String icon) {
    this.icon = icon;
    return this;
  }

  public Activity$Builder club(ClubBrief club) {
    this.club = club;
    return this;
  }

  public Activity$Builder title(String title) {
    this.title = title;
    return this;
  }

  public Activity$Builder create_t(Long create_t) {
    this.create_t = create_t;
    return this;
  }

  public Activity$Builder act_t(Long act_t) {
    this.act_t = act_t;
    return this;
  }

  public Activity$Builder duration(Integer duration) {
    this.duration = duration;
    return this;
  }

  /**
   * Scalar setters store whatever they receive, null included. List setters like this one run
   * checkForNulls first.
   */
  public Activity$Builder location(List<Location> location) {
    this.location = checkForNulls(location);
    return this;
  }

  public Activity$Builder meetLoc(Location meetLoc) {
    this.meetLoc = meetLoc;
    return this;
  }

  public Activity$Builder image(String image) {
    this.image = image;
    return this;
  }

  public Activity$Builder praiseN(Integer praiseN) {
    this.praiseN = praiseN;
    return this;
  }

  public Activity$Builder commentN(Integer commentN) {
    this.commentN = commentN;
    return this;
  }

  public Activity$Builder end_t(Long end_t) {
    this.end_t = end_t;
    return this;
  }

  public Activity$Builder desc(String desc) {
    this.desc = desc;
    return this;
  }

  public Activity$Builder category(Category category) {
    this.category = category;
    return this;
  }

  public Activity$Builder xcoor(Double xcoor) {
    this.xcoor = xcoor;
    return this;
  }

  public Activity$Builder ycoor(Double ycoor) {
    this.ycoor = ycoor;
    return this;
  }

  public Activity$Builder _abstract(String _abstract) {
    this._abstract = _abstract;
    return this;
  }

  public Activity$Builder estimate(Double estimate) {
    this.estimate = estimate;
    return this;
  }

  public Activity$Builder cost(Double cost) {
    this.cost = cost;
    return this;
  }

  public Activity$Builder person_u(Integer person_u) {
    this.person_u = person_u;
    return this;
  }

  public Activity$Builder person_n(Integer person_n) {
    this.person_n = person_n;
    return this;
  }

  public Activity$Builder consum_policy(Activity$ConsumPolicy consum_policy) {
    this.consum_policy = consum_policy;
    return this;
  }

  public Activity$Builder tag(List<String> tag) {
    this.tag = checkForNulls(tag);
    return this;
  }

  public Activity$Builder part_range(Activity$PartRange part_range) {
    this.part_range = part_range;
    return this;
  }

  public Activity$Builder pr_obj(List<VisionObject> pr_obj) {
    this.pr_obj = checkForNulls(pr_obj);
    return this;
  }

  public Activity$Builder need_approval(Integer need_approval) {
    this.need_approval = need_approval;
    return this;
  }

  public Activity$Builder privacy(Activity$Privacy privacy) {
    this.privacy = privacy;
    return this;
  }

  public Activity$Builder state(Activity$State state) {
    this.state = state;
    return this;
  }

  public Activity$Builder part(List<Participant> part) {
    this.part = checkForNulls(part);
    return this;
  }

  public Activity$Builder trip(List<Trip> trip) {
    this.trip = checkForNulls(trip);
    return this;
  }

  public Activity$Builder cost_item(List<CostItem> cost_item) {
    this.cost_item = checkForNulls(cost_item);
    return this;
  }

  public Activity$Builder max_seri(Integer max_seri) {
    this.max_seri = max_seri;
    return this;
  }

  public Activity$Builder organizeN(Integer organizeN) {
    this.organizeN = organizeN;
    return this;
  }

  @Override
  public Activity build() {
    return new Activity(this);
  }
}
