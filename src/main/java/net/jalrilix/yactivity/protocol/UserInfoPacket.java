/*
 * Wraps an optional UserObj under tag 1 as a Wire message. Its build makes no required-field
 * check, so both construction paths accept a null user.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserInfoPacket extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1)
    public final UserObj user;

    public UserInfoPacket(UserObj user) {
        this.user = user;
    }

    private UserInfoPacket(UserInfoPacket.Builder builder) {
        this(builder.user);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserInfoPacket)) return false;
        // Two packets are equal when their users are equal or both null.
        return equals(user, ((UserInfoPacket) other).user);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null user hashes to 0, which leaves the cache at 0, so the check above runs again
            // on the next call.
            hashCode = user != null ? user.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<UserInfoPacket> {

        public UserObj user;

        public Builder() {
        }

        public Builder(UserInfoPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.user = message.user;
        }

        public Builder user(UserObj user) {
            this.user = user;
            return this;
        }

        @Override
        public UserInfoPacket build() {
            // No required-field check is made here because user is optional.
            return new UserInfoPacket(this);
        }
    }
}
