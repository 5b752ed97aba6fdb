/*
 * Wraps one required id string as an immutable Wire message. The nested Builder sets the id, and
 * build rejects a null value. equals compares the id, and hashCode caches its string hash in the
 * inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class JoinActivPacket extends Message {
    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACTID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String actid;

    public JoinActivPacket(String actid) {
        this.actid = actid;
    }

    /**
     * Private, yet reachable from the nested Builder, so Builder.build is the only way to attach
     * builder state to a message.
     */
    private JoinActivPacket(JoinActivPacket.Builder builder) {
        this(builder.actid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof JoinActivPacket)) return false;
        JoinActivPacket other = (JoinActivPacket) o;
        return equals(actid, other.actid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Assignment inside the conditional caches the hash. A result of 0 is never treated as
        // cached, so such a value is recomputed on each call.
        return result != 0 ? result : (hashCode = actid != null ? actid.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<JoinActivPacket> {

        public String actid;

        public Builder() {
        }

        /**
         * A null message returns at once, leaving actid null so that it must be set before build.
         */
        public Builder(JoinActivPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.actid = message.actid;
        }

        public Builder actid(String actid) {
            this.actid = actid;
            return this;
        }

        @Override
        public JoinActivPacket build() {
            // Throws when actid is null, because it is the sole REQUIRED field.
            checkRequiredFields();
            return new JoinActivPacket(this);
        }
    }
}
