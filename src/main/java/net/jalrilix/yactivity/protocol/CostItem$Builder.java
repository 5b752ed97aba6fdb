package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

public final class CostItem$Builder extends Message$Builder<CostItem> {

  public Integer seri;
  public String desc;
  public Double cost;
  public Participant pay_user;
  public Long cost_t;

  public CostItem$Builder() {
  }

  /**
   * A null message gives an empty builder. pay_user is shared by reference, not cloned.
   */
  public CostItem$Builder(CostItem message) {
    super(message);
    if (message == null) return;
    this.seri = message.seri;
    this.desc = message.desc;
    this.cost = message.cost;
    this.pay_user = message.pay_user;
    this.cost_t = message.cost_t;
  }

  /**
   * 费用的序号
   */
  public CostItem$Builder seri(Integer seri) {
    this.seri = seri;
    return this;
  }

  /**
   * 费用的描述
   */
  public CostItem$Builder desc(String desc) {
    this.desc = desc;
    return this;
  }

  /**
   * Cost
   */
  public CostItem$Builder cost(Double cost) {
    this.cost = cost;
    return this;
  }

  /**
   * 实际付费人
   */
  public CostItem$Builder pay_user(Participant pay_user) {
    this.pay_user = pay_user;
    return this;
  }

  /**
   * 花费时间
   */
  public CostItem$Builder cost_t(Long cost_t) {
    this.cost_t = cost_t;
    return this;
  }

  /**
   * Fails if desc, cost, pay_user or cost_t is null. seri is optional and may stay null.
   */
  @Override
  public CostItem build() {
    checkRequiredFields();
    return new CostItem(this);
  }
}
