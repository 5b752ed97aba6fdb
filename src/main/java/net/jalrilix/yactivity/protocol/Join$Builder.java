package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * All three fields are REQUIRED, so build fails if any of them is still null.
 */
public final class Join$Builder extends Message$Builder<Join> {

    public Participant user;
    public Long tm;
    public Integer act;

    public Join$Builder() {
    }

    public Join$Builder(Join message) {
        super(message);
        // A null message gives an empty builder.
        if (message == null) return;
        this.user = message.user;
        this.tm = message.tm;
        this.act = message.act;
    }

    public Join$Builder user(Participant user) {
        this.user = user;
        return this;
    }

    public Join$Builder tm(Long tm) {
        this.tm = tm;
        return this;
    }

    public Join$Builder act(Integer act) {
        this.act = act;
        return this;
    }

    @Override
    public Join build() {
        checkRequiredFields();
        return new Join(this);
    }
}
