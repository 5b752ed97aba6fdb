/*
 * Carries a repeated list of UserObj under tag 1 as a Wire message. The constructor keeps the
 * result of immutableCopyOf instead of the passed list. Build skips checkRequiredFields because
 * the field is repeated, not required. Builder.user applies checkForNulls to the list it is given.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class UserListPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<UserObj> DEFAULT_USER = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = UserObj.class)
    public final List<UserObj> user;

    public UserListPacket(List<UserObj> user) {
        this.user = immutableCopyOf(user);
    }

    private UserListPacket(UserListPacket.Builder builder) {
        this(builder.user);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserListPacket)) return false;
        return equals(user, ((UserListPacket) other).user);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list hashes to 1, matching an empty List's hash of 1, and that non-zero value
            // is cached after the first call.
            hashCode = user != null ? user.hashCode() : 1;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<UserListPacket> {

        public List<UserObj> user;

        public Builder() {
        }

        public Builder(UserListPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // The builder starts from copyOf of the message's list rather than from the field
            // itself.
            this.user = copyOf(message.user);
        }

        public Builder user(List<UserObj> user) {
            this.user = checkForNulls(user);
            return this;
        }

        @Override
        public UserListPacket build() {
            return new UserListPacket(this);
        }
    }
}
