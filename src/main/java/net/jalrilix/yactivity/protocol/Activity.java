/*
 * Holds one activity record as an immutable Wire protocol-buffer message. It has typed fields for
 * the owner, schedule, places, money, counts, audience, participants, trips and cost items, plus a
 * mutable Builder and four wire enums. Callers set Builder fields through chained setters and call
 * build(). build() passes the builder to the package-private Activity(Builder) constructor, which
 * forwards every field to the public constructor and then calls setBuilder. Builder(Activity) runs
 * the other way, seeding a builder from an existing message so a changed copy can be made. equals
 * and hashCode cover the same 37 fields, and the hash is cached in a field inherited from Message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;
import com.squareup.wire.ProtoEnum;

/**
 * Every field is public and final, so an instance cannot be changed after construction; edits go
 * through new Builder(existing), the setters and build(). A new field must be added in the same
 * way to the constructor, both Builder constructors, a Builder setter, equals and hashCode, or
 * copies and comparisons will silently drop it.
 */
public final class Activity extends Message {

  /**
   * Java serialization checks this fixed stream version, so changing it makes instances serialized
   * before the change fail to deserialize.
   */
  private static final long serialVersionUID = 0L;

  /**
   * No code in this file applies the DEFAULT_ constants: a field left null in the Builder stays
   * null in the built message, and readers must substitute these values themselves.
   */
  public static final String DEFAULT_ACTID = "";
  public static final String DEFAULT_UID = "";
  public static final String DEFAULT_MOBILE = "";
  public static final String DEFAULT_NICK = "";
  public static final String DEFAULT_ICON = "";
  public static final String DEFAULT_TITLE = "";
  public static final Long DEFAULT_CREATE_T = 0L;
  public static final Long DEFAULT_ACT_T = 0L;
  public static final Integer DEFAULT_DURATION = 0;
  public static final List<Location> DEFAULT_LOCATION = Collections.emptyList();
  public static final String DEFAULT_IMAGE = "";
  public static final Integer DEFAULT_PRAISEN = 0;
  public static final Integer DEFAULT_COMMENTN = 0;
  public static final Long DEFAULT_END_T = 0L;
  public static final String DEFAULT_DESC = "";
  public static final Double DEFAULT_XCOOR = 0.0;
  public static final Double DEFAULT_YCOOR = 0.0;
  public static final String DEFAULT_ABSTRACT = "";
  public static final Double DEFAULT_ESTIMATE = 0.0;
  public static final Double DEFAULT_COST = 0.0;
  public static final Integer DEFAULT_PERSON_U = 0;
  public static final Integer DEFAULT_PERSON_N = 0;
  /**
   * Each enum default is the constant whose wire value is 0, which is AA, PR_ALL_FRIEND, P_FRIEND
   * and S_PLANNING.
   */
  public static final Activity.ConsumPolicy DEFAULT_CONSUM_POLICY = Activity.ConsumPolicy.AA;
  public static final List<String> DEFAULT_TAG = Collections.emptyList();
  public static final Activity.PartRange DEFAULT_PART_RANGE = Activity.PartRange.PR_ALL_FRIEND;
  public static final List<VisionObject> DEFAULT_PR_OBJ = Collections.emptyList();
  public static final Integer DEFAULT_NEED_APPROVAL = 0;
  public static final Activity.Privacy DEFAULT_PRIVACY = Activity.Privacy.P_FRIEND;
  public static final Activity.State DEFAULT_STATE = Activity.State.S_PLANNING;
  public static final List<Participant> DEFAULT_PART = Collections.emptyList();
  public static final List<Trip> DEFAULT_TRIP = Collections.emptyList();
  public static final List<CostItem> DEFAULT_COST_ITEM = Collections.emptyList();
  public static final Integer DEFAULT_MAX_SERI = 0;
  public static final Integer DEFAULT_ORGANIZEN = 0;

  /**
   * The tag number, not the order of declaration, names each field on the wire, so renumbering a
   * tag breaks the decoding of data encoded before the change.
   */
  @ProtoField(tag = 1, type = Message.Datatype.STRING)
  public final String actid;

  @ProtoField(tag = 2, type = Message.Datatype.STRING)
  public final String uid;

  @ProtoField(tag = 3, type = Message.Datatype.STRING)
  public final String mobile;

  @ProtoField(tag = 4, type = Message.Datatype.STRING)
  public final String nick;

  @ProtoField(tag = 5, type = Message.Datatype.STRING)
  public final String icon;

  /**
   * Tag 36 is declared among the low tags, so a field's place in the source says nothing about its
   * tag; check for an unused number before adding a new field.
   */
  @ProtoField(tag = 36)
  public final ClubBrief club;

  @ProtoField(tag = 6, type = Message.Datatype.STRING)
  public final String title;

  /**
   * UINT64 is held in a signed Long, so an encoded value above Long.MAX_VALUE reads back as a
   * negative number.
   */
  @ProtoField(tag = 7, type = Message.Datatype.UINT64)
  public final Long create_t;

  @ProtoField(tag = 8, type = Message.Datatype.UINT64)
  public final Long act_t;

  /**
   * UINT32 is held in a signed Integer, so 3000000000 on the wire reads as 3000000000 minus 2^32,
   * which is -1294967296.
   */
  @ProtoField(tag = 9, type = Message.Datatype.UINT32)
  public final Integer duration;

  /**
   * A repeated field holds any number of Location messages in wire order; the constructor stores
   * it through immutableCopyOf, unlike meetLoc, which holds a single Location.
   */
  @ProtoField(tag = 10, label = Message.Label.REPEATED, messageType = Location.class)
  public final List<Location> location;

  @ProtoField(tag = 15)
  public final Location meetLoc;

  @ProtoField(tag = 11, type = Message.Datatype.STRING)
  public final String image;

  @ProtoField(tag = 12, type = Message.Datatype.UINT32)
  public final Integer praiseN;

  @ProtoField(tag = 13, type = Message.Datatype.UINT32)
  public final Integer commentN;

  @ProtoField(tag = 14, type = Message.Datatype.UINT64)
  public final Long end_t;

  @ProtoField(tag = 16, type = Message.Datatype.STRING)
  public final String desc;

  @ProtoField(tag = 17)
  public final Category category;

  @ProtoField(tag = 18, type = Message.Datatype.DOUBLE)
  public final Double xcoor;

  @ProtoField(tag = 19, type = Message.Datatype.DOUBLE)
  public final Double ycoor;

  /**
   * The leading underscore is needed because abstract is a reserved word in Java and cannot be a
   * field name.
   */
  @ProtoField(tag = 26, type = Message.Datatype.STRING)
  public final String _abstract;

  @ProtoField(tag = 20, type = Message.Datatype.DOUBLE)
  public final Double estimate;

  @ProtoField(tag = 21, type = Message.Datatype.DOUBLE)
  public final Double cost;

  @ProtoField(tag = 22, type = Message.Datatype.UINT32)
  public final Integer person_u;

  @ProtoField(tag = 23, type = Message.Datatype.UINT32)
  public final Integer person_n;

  @ProtoField(tag = 24, type = Message.Datatype.ENUM)
  public final Activity.ConsumPolicy consum_policy;

  @ProtoField(tag = 25, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
  public final List<String> tag;

  @ProtoField(tag = 30, type = Message.Datatype.ENUM)
  public final Activity.PartRange part_range;

  /**
   * pr_obj is repeated like location, tag, part, trip and cost_item; these six lists are the only
   * fields that go through immutableCopyOf, copyOf and checkForNulls.
   */
  @ProtoField(tag = 31, label = Message.Label.REPEATED, messageType = VisionObject.class)
  public final List<VisionObject> pr_obj;

  @ProtoField(tag = 32, type = Message.Datatype.UINT32)
  public final Integer need_approval;

  @ProtoField(tag = 35, type = Message.Datatype.ENUM)
  public final Activity.Privacy privacy;

  @ProtoField(tag = 40, type = Message.Datatype.ENUM)
  public final Activity.State state;

  @ProtoField(tag = 50, label = Message.Label.REPEATED, messageType = Participant.class)
  public final List<Participant> part;

  @ProtoField(tag = 51, label = Message.Label.REPEATED, messageType = Trip.class)
  public final List<Trip> trip;

  @ProtoField(tag = 52, label = Message.Label.REPEATED, messageType = CostItem.class)
  public final List<CostItem> cost_item;

  @ProtoField(tag = 60, type = Message.Datatype.UINT32)
  public final Integer max_seri;

  /**
   * Tag 201 sits far above the other tags, so numbers between 61 and 200 are free of this
   * message's fields.
   */
  @ProtoField(tag = 201, type = Message.Datatype.UINT32)
  public final Integer organizeN;

  /**
   * Scalar, enum and single-message arguments are stored exactly as passed, nulls included. Each
   * of the six list arguments is passed through immutableCopyOf first, so the message does not
   * hold the caller's list object under the same mutable reference.
   */
  public Activity(String actid, String uid, String mobile, String nick, String icon, ClubBrief club, String title, Long create_t, Long act_t, Integer duration, List<Location> location, Location meetLoc, String image, Integer praiseN, Integer commentN, Long end_t, String desc, Category category, Double xcoor, Double ycoor, String _abstract, Double estimate, Double cost, Integer person_u, Integer person_n, Activity.ConsumPolicy consum_policy, List<String> tag, Activity.PartRange part_range, List<VisionObject> pr_obj, Integer need_approval, Activity.Privacy privacy, Activity.State state, List<Participant> part, List<Trip> trip, List<CostItem> cost_item, Integer max_seri, Integer organizeN) {
    this.actid = actid;
    this.uid = uid;
    this.mobile = mobile;
    this.nick = nick;
    this.icon = icon;
    this.club = club;
    this.title = title;
    this.create_t = create_t;
    this.act_t = act_t;
    this.duration = duration;
    // The list fields are also the ones hashCode treats specially, adding 1 rather than 0 when
    // they are null.
    this.location = immutableCopyOf(location);
    this.meetLoc = meetLoc;
    this.image = image;
    this.praiseN = praiseN;
    this.commentN = commentN;
    this.end_t = end_t;
    this.desc = desc;
    this.category = category;
    this.xcoor = xcoor;
    this.ycoor = ycoor;
    this._abstract = _abstract;
    this.estimate = estimate;
    this.cost = cost;
    this.person_u = person_u;
    this.person_n = person_n;
    this.consum_policy = consum_policy;
    this.tag = immutableCopyOf(tag);
    this.part_range = part_range;
    this.pr_obj = immutableCopyOf(pr_obj);
    this.need_approval = need_approval;
    this.privacy = privacy;
    this.state = state;
    this.part = immutableCopyOf(part);
    this.trip = immutableCopyOf(trip);
    this.cost_item = immutableCopyOf(cost_item);
    this.max_seri = max_seri;
    this.organizeN = organizeN;
  }

  /**
   * The Builder's 37 fields are handed over in the same order as the public constructor's
   * parameters; the two must stay in step, because adjacent parameters of the same type would swap
   * with no compile error.
   */
  Activity(Activity.Builder builder) {
    this(builder.actid, builder.uid, builder.mobile, builder.nick, builder.icon, builder.club, builder.title, builder.create_t, builder.act_t, builder.duration, builder.location, builder.meetLoc, builder.image, builder.praiseN, builder.commentN, builder.end_t, builder.desc, builder.category, builder.xcoor, builder.ycoor, builder._abstract, builder.estimate, builder.cost, builder.person_u, builder.person_n, builder.consum_policy, builder.tag, builder.part_range, builder.pr_obj, builder.need_approval, builder.privacy, builder.state, builder.part, builder.trip, builder.cost_item, builder.max_seri, builder.organizeN);
    // setBuilder runs only after this(...) has assigned every field, because Java requires the
    // delegating constructor call to come first.
    setBuilder(builder);
  }

  /**
   * A message equals itself at once. Any object that is not an Activity is unequal, and otherwise
   * all 37 fields are compared pairwise through the inherited two-argument equals, stopping at the
   * first mismatch.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) return true;
    if (!(o instanceof Activity)) return false;
    Activity o1 = (Activity) o;
    return equals(actid, o1.actid)
        && equals(uid, o1.uid)
        && equals(mobile, o1.mobile)
        && equals(nick, o1.nick)
        && equals(icon, o1.icon)
        && equals(club, o1.club)
        && equals(title, o1.title)
        && equals(create_t, o1.create_t)
        && equals(act_t, o1.act_t)
        && equals(duration, o1.duration)
        && equals(location, o1.location)
        && equals(meetLoc, o1.meetLoc)
        && equals(image, o1.image)
        && equals(praiseN, o1.praiseN)
        && equals(commentN, o1.commentN)
        && equals(end_t, o1.end_t)
        && equals(desc, o1.desc)
        && equals(category, o1.category)
        && equals(xcoor, o1.xcoor)
        && equals(ycoor, o1.ycoor)
        && equals(_abstract, o1._abstract)
        && equals(estimate, o1.estimate)
        && equals(cost, o1.cost)
        && equals(person_u, o1.person_u)
        && equals(person_n, o1.person_n)
        && equals(consum_policy, o1.consum_policy)
        && equals(tag, o1.tag)
        && equals(part_range, o1.part_range)
        && equals(pr_obj, o1.pr_obj)
        && equals(need_approval, o1.need_approval)
        && equals(privacy, o1.privacy)
        && equals(state, o1.state)
        && equals(part, o1.part)
        && equals(trip, o1.trip)
        && equals(cost_item, o1.cost_item)
        && equals(max_seri, o1.max_seri)
        && equals(organizeN, o1.organizeN);
  }

  @Override
  public int hashCode() {
    // The hash computed on the first call is kept in the inherited hashCode field, and later calls
    // return it without recomputing. A computed hash of exactly 0 is indistinguishable from not
    // yet computed, so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      // Each field folds into the running value as result*37 plus the field's hash. For example,
      // if actid hashes to 2 and uid to 5, result is 2*37+5 = 79 after two steps.
      result = actid != null ? actid.hashCode() : 0;
      result = result * 37 + (uid != null ? uid.hashCode() : 0);
      result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
      result = result * 37 + (nick != null ? nick.hashCode() : 0);
      result = result * 37 + (icon != null ? icon.hashCode() : 0);
      result = result * 37 + (club != null ? club.hashCode() : 0);
      result = result * 37 + (title != null ? title.hashCode() : 0);
      result = result * 37 + (create_t != null ? create_t.hashCode() : 0);
      result = result * 37 + (act_t != null ? act_t.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      // A null list adds 1 instead of 0, as tag, pr_obj, part, trip and cost_item do below, so a
      // null list and a list whose hash is 0 give different sums.
      result = result * 37 + (location != null ? location.hashCode() : 1);
      result = result * 37 + (meetLoc != null ? meetLoc.hashCode() : 0);
      result = result * 37 + (image != null ? image.hashCode() : 0);
      result = result * 37 + (praiseN != null ? praiseN.hashCode() : 0);
      result = result * 37 + (commentN != null ? commentN.hashCode() : 0);
      result = result * 37 + (end_t != null ? end_t.hashCode() : 0);
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (category != null ? category.hashCode() : 0);
      // Double.hashCode uses the bit pattern, so 0.0 and -0.0 hash differently even though they
      // compare equal as primitives.
      result = result * 37 + (xcoor != null ? xcoor.hashCode() : 0);
      result = result * 37 + (ycoor != null ? ycoor.hashCode() : 0);
      result = result * 37 + (_abstract != null ? _abstract.hashCode() : 0);
      result = result * 37 + (estimate != null ? estimate.hashCode() : 0);
      result = result * 37 + (cost != null ? cost.hashCode() : 0);
      result = result * 37 + (person_u != null ? person_u.hashCode() : 0);
      result = result * 37 + (person_n != null ? person_n.hashCode() : 0);
      result = result * 37 + (consum_policy != null ? consum_policy.hashCode() : 0);
      result = result * 37 + (tag != null ? tag.hashCode() : 1);
      result = result * 37 + (part_range != null ? part_range.hashCode() : 0);
      result = result * 37 + (pr_obj != null ? pr_obj.hashCode() : 1);
      result = result * 37 + (need_approval != null ? need_approval.hashCode() : 0);
      result = result * 37 + (privacy != null ? privacy.hashCode() : 0);
      result = result * 37 + (state != null ? state.hashCode() : 0);
      result = result * 37 + (part != null ? part.hashCode() : 1);
      result = result * 37 + (trip != null ? trip.hashCode() : 1);
      result = result * 37 + (cost_item != null ? cost_item.hashCode() : 1);
      result = result * 37 + (max_seri != null ? max_seri.hashCode() : 0);
      result = result * 37 + (organizeN != null ? organizeN.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * A mutable staging area whose public fields mirror Activity's; it starts with all fields null
   * and may be filled directly or through the chained setters before build().
   */
  public static final class Builder extends Message.Builder<Activity> {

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
    public Activity.ConsumPolicy consum_policy;
    public List<String> tag;
    public Activity.PartRange part_range;
    public List<VisionObject> pr_obj;
    public Integer need_approval;
    public Activity.Privacy privacy;
    public Activity.State state;
    public List<Participant> part;
    public List<Trip> trip;
    public List<CostItem> cost_item;
    public Integer max_seri;
    public Integer organizeN;

    public Builder() {
    }

    /**
     * Seeds the builder from an existing message so a modified copy can be built; super(message)
     * runs first as Java requires.
     */
    public Builder(Activity message) {
      super(message);
      // A null message leaves every field null, which is the same as using the no-argument
      // constructor.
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
      // The list fields go through copyOf rather than plain assignment, unlike the scalar fields
      // beside them, so later edits to the builder's lists do not reach the source message.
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

    /**
     * Each setter assigns one field and returns this so calls can be chained, for example new
     * Builder().actid(a).title(t).build().
     */
    public Builder actid(String actid) {
      this.actid = actid;
      return this;
    }

    public Builder uid(String uid) {
      this.uid = uid;
      return this;
    }

    public Builder mobile(String mobile) {
      this.mobile = mobile;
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

    public Builder club(ClubBrief club) {
      this.club = club;
      return this;
    }

    public Builder title(String title) {
      this.title = title;
      return this;
    }

    public Builder create_t(Long create_t) {
      this.create_t = create_t;
      return this;
    }

    public Builder act_t(Long act_t) {
      this.act_t = act_t;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    /**
     * List setters pass the argument through checkForNulls before storing it, which checks the
     * elements for nulls. The other setters and the public fields accept any value unchecked.
     */
    public Builder location(List<Location> location) {
      this.location = checkForNulls(location);
      return this;
    }

    public Builder meetLoc(Location meetLoc) {
      this.meetLoc = meetLoc;
      return this;
    }

    public Builder image(String image) {
      this.image = image;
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

    public Builder end_t(Long end_t) {
      this.end_t = end_t;
      return this;
    }

    public Builder desc(String desc) {
      this.desc = desc;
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

    public Builder estimate(Double estimate) {
      this.estimate = estimate;
      return this;
    }

    public Builder cost(Double cost) {
      this.cost = cost;
      return this;
    }

    public Builder person_u(Integer person_u) {
      this.person_u = person_u;
      return this;
    }

    public Builder person_n(Integer person_n) {
      this.person_n = person_n;
      return this;
    }

    public Builder consum_policy(Activity.ConsumPolicy consum_policy) {
      this.consum_policy = consum_policy;
      return this;
    }

    public Builder tag(List<String> tag) {
      this.tag = checkForNulls(tag);
      return this;
    }

    public Builder part_range(Activity.PartRange part_range) {
      this.part_range = part_range;
      return this;
    }

    public Builder pr_obj(List<VisionObject> pr_obj) {
      this.pr_obj = checkForNulls(pr_obj);
      return this;
    }

    public Builder need_approval(Integer need_approval) {
      this.need_approval = need_approval;
      return this;
    }

    public Builder privacy(Activity.Privacy privacy) {
      this.privacy = privacy;
      return this;
    }

    public Builder state(Activity.State state) {
      this.state = state;
      return this;
    }

    public Builder part(List<Participant> part) {
      this.part = checkForNulls(part);
      return this;
    }

    public Builder trip(List<Trip> trip) {
      this.trip = checkForNulls(trip);
      return this;
    }

    public Builder cost_item(List<CostItem> cost_item) {
      this.cost_item = checkForNulls(cost_item);
      return this;
    }

    public Builder max_seri(Integer max_seri) {
      this.max_seri = max_seri;
      return this;
    }

    public Builder organizeN(Integer organizeN) {
      this.organizeN = organizeN;
      return this;
    }

    /**
     * build() does no validation of its own, so it can be called with every field null and yields
     * a message whose fields are all null or empty lists.
     */
    @Override
    public Activity build() {
      return new Activity(this);
    }
  }

  /**
   * Each constant carries its explicit wire number, returned by getValue; the numbers, not the
   * ordinal positions, must match the encoded data.
   */
  public enum ConsumPolicy implements ProtoEnum {
    AA(0),

    TREAT(1);

    private final int value;

    private ConsumPolicy(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * The numbers jump from 4 to 10 for PR_ALL, so ordinal and wire value differ for that constant;
   * a new constant needs an unused number, not the next ordinal.
   */
  public enum PartRange implements ProtoEnum {
    PR_ALL_FRIEND(0),

    PR_ONE_FRIEND(1),

    PR_ONLY_FRIEND(2),

    PR_LIMIT(3),

    PR_CLUBMEMBER(4),

    PR_ALL(10);

    private final int value;

    private PartRange(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * Two-valued setting for the privacy field, numbered 0 and 1; P_FRIEND, with value 0, is the one
   * DEFAULT_PRIVACY names.
   */
  public enum Privacy implements ProtoEnum {
    P_FRIEND(0),

    P_PART(1);

    private final int value;

    private Privacy(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }

  /**
   * S_DISMISS has wire value 10 while its ordinal is 3, so code that maps these states to numbers
   * must use getValue rather than ordinal().
   */
  public enum State implements ProtoEnum {
    S_PLANNING(0),

    S_ACTING(1),

    S_ENDED(2),

    S_DISMISS(10);

    private final int value;

    private State(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }
  }
}
