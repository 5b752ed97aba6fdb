package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class Participate$Builder extends Message$Builder<Participate>
{

  public Participant user;
  public Long tm;
  public Integer act;

  public Participate$Builder()
  {
  }

  public Participate$Builder(Participate message)
  {
    super(message);
    if (message == null) return;
    // The nested Participant is shared, not copied. Its fields are final, so both messages can
    // hold it.
    this.user = message.user;
    this.tm = message.tm;
    this.act = message.act;
  }

  /**
   * 参与人
   */
  public Participate$Builder user(Participant user)
  {
    this.user = user;
    return this;
  }

  /**
   * 更新时间
   */
  public Participate$Builder tm(Long tm)
  {
    this.tm = tm;
    return this;
  }

  /**
   * 参与活动的状态
   */
  public Participate$Builder act(Integer act)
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
