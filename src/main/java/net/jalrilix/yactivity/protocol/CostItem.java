/*
 * Describes one expense as an immutable Wire message: a sequence number, a description, an amount,
 * a paying participant and a time. Every field except seri is required, and only Builder.build()
 * enforces that. equals and hashCode both cover all five fields, with the hash cached after its
 * first computation.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

/**
 * 费用项
 */
public final class CostItem extends Message {

  private static final long serialVersionUID = 0L;

  /**
   * seri is the one optional field, so DEFAULT_SERI is the value readers fall back to when it is
   * absent.
   */
  public static final Integer DEFAULT_SERI = 0;
  public static final String DEFAULT_DESC = "";
  public static final Double DEFAULT_COST = 0D;
  public static final Long DEFAULT_COST_T = 0L;

  /**
   * 费用的序号
   */
  @ProtoField(tag = 1, type = Message.Datatype.UINT32)
  public final Integer seri;

  /**
   * 费用的描述
   */
  @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
  public final String desc;

  /**
   * Cost
   */
  @ProtoField(tag = 3, type = Message.Datatype.DOUBLE, label = Message.Label.REQUIRED)
  public final Double cost;

  /**
   * 实际付费人
   */
  @ProtoField(tag = 4, label = Message.Label.REQUIRED)
  public final Participant pay_user;

  /**
   * 花费时间
   */
  @ProtoField(tag = 5, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
  public final Long cost_t;

  /**
   * Stores the five values unchecked, so a CostItem made here may have a null desc, cost, pay_user
   * or cost_t.
   */
  public CostItem(Integer seri, String desc, Double cost, Participant pay_user, Long cost_t) {
    this.seri = seri;
    this.desc = desc;
    this.cost = cost;
    this.pay_user = pay_user;
    this.cost_t = cost_t;
  }

  CostItem(CostItem.Builder builder) {
    this(builder.seri, builder.desc, builder.cost, builder.pay_user, builder.cost_t);
    setBuilder(builder);
  }

  /**
   * cost is compared with Double.equals, so amounts of 0.0 and -0.0 are unequal while two NaN
   * amounts are equal.
   */
  @Override public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CostItem)) return false;
    CostItem o = (CostItem) other;
    return equals(seri, o.seri) && equals(desc, o.desc) && equals(cost, o.cost) && equals(pay_user,
        o.pay_user) && equals(cost_t, o.cost_t);
  }

  /**
   * Example: with only seri = 1 set, the result starts at 1 and goes through four rounds of times
   * 37 plus 0, giving 1874161, which is then cached.
   */
  @Override public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = seri != null ? seri.hashCode() : 0;
      result = result * 37 + (desc != null ? desc.hashCode() : 0);
      result = result * 37 + (cost != null ? cost.hashCode() : 0);
      result = result * 37 + (pay_user != null ? pay_user.hashCode() : 0);
      result = result * 37 + (cost_t != null ? cost_t.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public static final class Builder extends Message.Builder<CostItem> {

    public Integer seri;
    public String desc;
    public Double cost;
    public Participant pay_user;
    public Long cost_t;

    public Builder() {
    }

    public Builder(CostItem message) {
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
    public Builder seri(Integer seri) {
      this.seri = seri;
      return this;
    }

    /**
     * 费用的描述
     */
    public Builder desc(String desc) {
      this.desc = desc;
      return this;
    }

    /**
     * Cost
     */
    public Builder cost(Double cost) {
      this.cost = cost;
      return this;
    }

    /**
     * 实际付费人
     */
    public Builder pay_user(Participant pay_user) {
      this.pay_user = pay_user;
      return this;
    }

    /**
     * 花费时间
     */
    public Builder cost_t(Long cost_t) {
      this.cost_t = cost_t;
      return this;
    }

    @Override
    public CostItem build() {
      // Fails if desc, cost, pay_user or cost_t is null; a null seri still passes.
      checkRequiredFields();
      return new CostItem(this);
    }
  }
}
