/*
 * Describes a user in brief as a Wire message: uid, nick and icon strings under tags 1 to 3, and
 * an optional mobile under tag 4. Builder gathers values through chained setters. Its build checks
 * required fields before passing itself to the package-private constructor. This code does not
 * substitute the DEFAULT_ strings, so an unset field remains null rather than empty.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UserBrief extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_NICK = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_MOBILE = "";

    /**
     * uid, nick and icon are required and mobile is optional. Only UserBrief.Builder.build
     * enforces this.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String uid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String nick;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String icon;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String mobile;

    public UserBrief(String uid, String nick, String icon, String mobile) {
        this.uid = uid;
        this.nick = nick;
        this.icon = icon;
        this.mobile = mobile;
    }

    UserBrief(UserBrief.Builder builder) {
        this(builder.uid, builder.nick, builder.icon, builder.mobile);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UserBrief)) return false;
        UserBrief o = (UserBrief) other;
        // All four fields must match, including mobile, so two briefs that differ only in mobile
        // are unequal.
        return equals(uid, o.uid)
                && equals(nick, o.nick)
                && equals(icon, o.icon)
                && equals(mobile, o.mobile);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // A cached value of 0 means not yet computed, so briefs whose fields are all null are
        // rehashed on every call.
        if (result == 0) {
            result = uid != null ? uid.hashCode() : 0;
            // Each field is folded in with a multiplier of 37; with uid "a" (hash 97) and the rest
            // null, the result is 97*37*37*37 = 4913341.
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<UserBrief> {
        public String uid;

        public String nick;

        public String icon;

        public String mobile;

        public Builder() {
        }

        public Builder(UserBrief message) {
            super(message);
            // A null message leaves all four fields unset.
            if (message == null) return;
            this.uid = message.uid;
            this.nick = message.nick;
            this.icon = message.icon;
            this.mobile = message.mobile;
        }

        @Override
        public UserBrief build() {
            // Fails if uid, nick or icon is null; mobile may stay null.
            checkRequiredFields();
            return new UserBrief(this);
        }

        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }
    }
}
