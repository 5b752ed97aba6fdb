/*
 * Records one participant's state in an activity: a nested Participant, an update time and a
 * status code, all three required. Builder collects the values, and build() checks them before the
 * package-private constructor copies them and takes over the builder's unknown fields. equals and
 * hashCode combine all three fields. The nested message is compared and hashed through
 * Participant's own equals and hashCode.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Participate extends Message
{

  private static final long serialVersionUID = 0L;

  /**
   * These defaults only describe absent values; the constructor stores nulls as given.
   */
  public static final Long DEFAULT_TM = 0L;
  public static final Integer DEFAULT_ACT = 0;

  /**
   * 参与人
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 1)
  public final Participant user;

  /**
   * 更新时间
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.UINT64)
  public final Long tm;

  /**
   * 参与活动的状态
   */
  @ProtoField(label = Message.Label.REQUIRED, tag = 3, type = Message.Datatype.UINT32)
  public final Integer act;

  /**
   * Skips the required-field check, so a message made here may hold nulls that build() would
   * reject.
   */
  public Participate(Participant user, Long tm, Integer act)
  {
    this.user = user;
    this.tm = tm;
    this.act = act;
  }

  Participate(Participate.Builder builder)
  {
    this(builder.user, builder.tm, builder.act);
    setBuilder(builder);
  }

  @Override
  public boolean equals(Object other)
  {
    if (other == this) return true;
    if (!(other instanceof Participate)) return false;
    Participate o = (Participate) other;
    // user goes through Participant.equals, so two distinct but field-equal participant messages
    // match.
    return equals(user, o.user)
      && equals(tm, o.tm)
      && equals(act, o.act);
  }

  @Override
  public int hashCode()
  {
    int result = hashCode;
    if (result == 0)
    {
      // For example, all three fields null give 0, which reads as "not cached" and is recomputed
      // on each call.
      result = user != null ? user.hashCode() : 0;
      result = result * 37 + (tm != null ? tm.hashCode() : 0);
      result = result * 37 + (act != null ? act.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<Participate>
  {

    public Participant user;
    /**
     * Sent as uint64 in a signed Long, so values above Long.MAX_VALUE read back negative.
     */
    public Long tm;
    public Integer act;

    public Builder()
    {
    }

    public Builder(Participate message)
    {
      super(message);
      if (message == null) return;
      this.user = message.user;
      this.tm = message.tm;
      this.act = message.act;
    }

    /**
     * 参与人
     */
    public Builder user(Participant user)
    {
      this.user = user;
      return this;
    }

    /**
     * 更新时间
     */
    public Builder tm(Long tm)
    {
      this.tm = tm;
      return this;
    }

    /**
     * 参与活动的状态
     */
    public Builder act(Integer act)
    {
      this.act = act;
      return this;
    }

    @Override
    public Participate build()
    {
      // Fails unless user, tm and act are all set.
      checkRequiredFields();
      return new Participate(this);
    }
  }
}
