/*
 * Wraps a repeated list of Activity messages under tag 1 as one Wire message, with a Builder to
 * gather the list and equals and hashCode that look only at it.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MultActivPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<Activity> DEFAULT_ACT = Collections.emptyList();

    @ProtoField(label = Message.Label.REPEATED, messageType = Activity.class, tag = 1)
    public final List<Activity> act;

    public MultActivPacket(List<Activity> act) {
        // Every construction path ends here, so act always comes from immutableCopyOf.
        this.act = immutableCopyOf(act);
    }

    /**
     * Private; Builder.build is its only caller, and the builder is then passed to setBuilder.
     */
    private MultActivPacket(MultActivPacket.Builder builder) {
        this(builder.act);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MultActivPacket)) return false;
        return equals(act, ((MultActivPacket) o).act);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list adds 1, the same as an empty list's List.hashCode, so both hash alike; a
            // computed 0 is left uncached.
            result = act != null ? act.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MultActivPacket> {

        public List<Activity> act;

        public Builder() {
        }

        public Builder(MultActivPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // Returns early on a null message, leaving act null; otherwise the list is taken
            // through copyOf.
            this.act = copyOf(message.act);
        }

        public Builder act(List<Activity> act) {
            this.act = checkForNulls(act);
            return this;
        }

        @Override
        public MultActivPacket build() {
            return new MultActivPacket(this);
        }
    }
}
