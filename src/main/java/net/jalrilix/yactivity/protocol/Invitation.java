/*
 * Holds eight optional string fields (tags 1 to 8) as an immutable Wire message. It is built
 * either directly through the public constructor or through the nested Builder's chained setters.
 * Unlike the required-field packets, build performs no field check, so any combination of null
 * fields is accepted. equals compares all eight fields in declaration order. hashCode folds the
 * same fields with a multiplier of 37 and caches the result in the inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Invitation extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * None of these DEFAULT_ values is applied by the constructors or builder here; an unset field
     * remains null, and readers can fall back on these values.
     */
    public static final String DEFAULT_INVITE_UID = "";
    public static final String DEFAULT_INVITE_MOBILE = "";
    public static final String DEFAULT_INVITE_NICK = "";
    public static final String DEFAULT_INVITE_ICON = "";
    public static final String DEFAULT_INVITED_MOBILE = "";
    public static final String DEFAULT_CREATET = "";
    public static final String DEFAULT_GROUP = "";
    public static final String DEFAULT_CAPTION = "";

    /**
     * No label means the field is optional, so a built message may carry null here and in every
     * other field of this class.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String invite_uid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String invite_mobile;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String invite_nick;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String invite_icon;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String invited_mobile;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String createT;

    @ProtoField(tag = 7, type = Message.Datatype.STRING)
    public final String group;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String caption;

    /**
     * Stores all eight arguments exactly as given, with no null or format checks. The argument
     * order must match the field order, because every parameter is a String and a swap would still
     * compile.
     */
    public Invitation(String invite_uid, String invite_mobile, String invite_nick, String invite_icon, String invited_mobile, String createT, String group, String caption) {
        this.invite_uid = invite_uid;
        this.invite_mobile = invite_mobile;
        this.invite_nick = invite_nick;
        this.invite_icon = invite_icon;
        this.invited_mobile = invited_mobile;
        this.createT = createT;
        this.group = group;
        this.caption = caption;
    }

    /**
     * Package-private and reached through Builder.build; the builder is handed to setBuilder after
     * the fields are set so that the base-class state it carries reaches the message.
     */
    Invitation(Invitation.Builder builder) {
        this(builder.invite_uid, builder.invite_mobile, builder.invite_nick, builder.invite_icon,
                builder.invited_mobile, builder.createT, builder.group, builder.caption);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Invitation)) return false;
        Invitation other = (Invitation) o;
        // Each comparison uses the inherited equals helper, which treats two nulls as equal. Two
        // invitations match only when all eight fields agree.
        return equals(invite_uid, other.invite_uid)
                && equals(invite_mobile, other.invite_mobile)
                && equals(invite_nick, other.invite_nick)
                && equals(invite_icon, other.invite_icon)
                && equals(invited_mobile, other.invited_mobile)
                && equals(createT, other.createT)
                && equals(group, other.group)
                && equals(caption, other.caption);
    }

    @Override
    public int hashCode() {
        // The cache treats 0 as not yet computed. int arithmetic wraps silently on overflow, which
        // is harmless for a hash. Example: only caption = "a" (hash 97) leaves every earlier step
        // at 0, so the result is 97.
        int result = hashCode;
        if (result == 0) {
            result = invite_uid != null ? invite_uid.hashCode() : 0;
            result = result * 37 + (invite_mobile != null ? invite_mobile.hashCode() : 0);
            result = result * 37 + (invite_nick != null ? invite_nick.hashCode() : 0);
            result = result * 37 + (invite_icon != null ? invite_icon.hashCode() : 0);
            result = result * 37 + (invited_mobile != null ? invited_mobile.hashCode() : 0);
            result = result * 37 + (createT != null ? createT.hashCode() : 0);
            result = result * 37 + (group != null ? group.hashCode() : 0);
            result = result * 37 + (caption != null ? caption.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Invitation> {

        public String invite_uid;
        public String invite_mobile;
        public String invite_nick;
        public String invite_icon;
        public String invited_mobile;
        public String createT;
        public String group;
        public String caption;

        public Builder() {
        }

        /**
         * Copies all eight values from an existing message so that a modified copy can be built; a
         * null message returns a builder with every field null.
         */
        public Builder(Invitation message) {
            super(message);
            if (message == null) return;
            this.invite_uid = message.invite_uid;
            this.invite_mobile = message.invite_mobile;
            this.invite_nick = message.invite_nick;
            this.invite_icon = message.invite_icon;
            this.invited_mobile = message.invited_mobile;
            this.createT = message.createT;
            this.group = message.group;
            this.caption = message.caption;
        }

        /**
         * Each setter stores its argument, null included, and returns this so that calls can be
         * chained before build.
         */
        public Builder invite_uid(String invite_uid) {
            this.invite_uid = invite_uid;
            return this;
        }

        public Builder invite_mobile(String invite_mobile) {
            this.invite_mobile = invite_mobile;
            return this;
        }

        public Builder invite_nick(String invite_nick) {
            this.invite_nick = invite_nick;
            return this;
        }

        public Builder invite_icon(String invite_icon) {
            this.invite_icon = invite_icon;
            return this;
        }

        public Builder invited_mobile(String invited_mobile) {
            this.invited_mobile = invited_mobile;
            return this;
        }

        public Builder createT(String createT) {
            this.createT = createT;
            return this;
        }

        public Builder group(String group) {
            this.group = group;
            return this;
        }

        public Builder caption(String caption) {
            this.caption = caption;
            return this;
        }

        @Override
        public Invitation build() {
            // No checkRequiredFields call is made here because no field is REQUIRED. An untouched
            // builder therefore produces a message with all eight fields null.
            return new Invitation(this);
        }
    }
}
