/*
 * Holds three required fields as an immutable Wire message: a nested Participant message, an
 * unsigned 64-bit number in a Long and an unsigned 32-bit number in an Integer. The nested Builder
 * gathers them, and build refuses to run while any is null. equals compares all three fields, and
 * hashCode folds them with a multiplier of 37, caching the result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Join extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * These defaults are not applied by the constructors or builder here; they exist for readers
     * handling unset fields.
     */
    public static final Long DEFAULT_TM = 0L;
    public static final Integer DEFAULT_ACT = 0;

    @ProtoField(tag = 1, label = Message.Label.REQUIRED)
    public final Participant user;

    /**
     * A uint64 is held in a signed Long, so values above Long.MAX_VALUE appear negative in Java;
     * the same applies to act above Integer.MAX_VALUE.
     */
    @ProtoField(tag = 2, type = Message.Datatype.UINT64, label = Message.Label.REQUIRED)
    public final Long tm;

    @ProtoField(tag = 3, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
    public final Integer act;

    public Join(Participant user, Long tm, Integer act) {
        this.user = user;
        this.tm = tm;
        this.act = act;
    }

    Join(Join.Builder builder) {
        this(builder.user, builder.tm, builder.act);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Join)) return false;
        Join other = (Join) o;
        return equals(user, other.user)
                && equals(tm, other.tm)
                && equals(act, other.act);
    }

    @Override
    public int hashCode() {
        // Worked example: user null, tm 5 and act 2 give 0, then 0*37+5 = 5, then 5*37+2 = 187,
        // which is then cached.
        int result = hashCode;
        if (result == 0) {
            result = user != null ? user.hashCode() : 0;
            result = result * 37 + (tm != null ? tm.hashCode() : 0);
            result = result * 37 + (act != null ? act.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Join> {

        public Participant user;
        public Long tm;
        public Integer act;

        public Builder() {
        }

        /**
         * Copies all three values from an existing message; the Participant reference is shared,
         * not rebuilt. A null message yields an empty builder.
         */
        public Builder(Join message) {
            super(message);
            if (message == null) return;
            this.user = message.user;
            this.tm = message.tm;
            this.act = message.act;
        }

        public Builder user(Participant user) {
            this.user = user;
            return this;
        }

        public Builder tm(Long tm) {
            this.tm = tm;
            return this;
        }

        public Builder act(Integer act) {
            this.act = act;
            return this;
        }

        @Override
        public Join build() {
            // Any of user, tm or act left null makes this throw before the Join is constructed.
            checkRequiredFields();
            return new Join(this);
        }
    }
}
