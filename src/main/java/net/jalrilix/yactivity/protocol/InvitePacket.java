/*
 * Holds four optional string fields (tags 1 to 4) as an immutable Wire message. Values reach it
 * either through the public constructor or through the nested Builder's chained setters. build
 * applies no required-field check, so any of the four may be null in the result. equals compares
 * all four fields, and hashCode folds them with a multiplier of 37, caching the result in the
 * inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InvitePacket extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT_ values are not substituted anywhere in this class; an unset field is null,
     * and readers can choose to fall back on them.
     */
    public static final String DEFAULT_INVITEDMOBILE = "";
    public static final String DEFAULT_INVITEDUID = "";
    public static final String DEFAULT_GROUP = "";
    public static final String DEFAULT_CAPTION = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String invitedMobile;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String invitedUid;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String group;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String caption;

    /**
     * Assigns the four arguments as given with no checks. All four are Strings, so a reordered
     * call would compile and silently swap fields.
     */
    public InvitePacket(String invitedMobile, String invitedUid, String group, String caption) {
        this.invitedMobile = invitedMobile;
        this.invitedUid = invitedUid;
        this.group = group;
        this.caption = caption;
    }

    InvitePacket(InvitePacket.Builder builder) {
        this(builder.invitedMobile, builder.invitedUid, builder.group, builder.caption);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InvitePacket)) return false;
        InvitePacket other = (InvitePacket) o;
        // Uses the inherited null-tolerant equals helper, so two messages with the same null
        // fields compare equal.
        return equals(invitedMobile, other.invitedMobile)
                && equals(invitedUid, other.invitedUid)
                && equals(group, other.group)
                && equals(caption, other.caption);
    }

    @Override
    public int hashCode() {
        // A stored value of 0 means the hash has not been computed yet. Example: invitedMobile
        // null, invitedUid null, group null and caption "a" (hash 97) gives 0, 0, 0, then 97.
        int result = hashCode;
        if (result == 0) {
            result = invitedMobile != null ? invitedMobile.hashCode() : 0;
            result = result * 37 + (invitedUid != null ? invitedUid.hashCode() : 0);
            result = result * 37 + (group != null ? group.hashCode() : 0);
            result = result * 37 + (caption != null ? caption.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InvitePacket> {

        public String invitedMobile;
        public String invitedUid;
        public String group;
        public String caption;

        public Builder() {
        }

        /**
         * Copies the four values from an existing message so that it can be rebuilt with changes;
         * a null message gives an empty builder.
         */
        public Builder(InvitePacket message) {
            super(message);
            if (message == null) return;
            this.invitedMobile = message.invitedMobile;
            this.invitedUid = message.invitedUid;
            this.group = message.group;
            this.caption = message.caption;
        }

        public Builder invitedMobile(String invitedMobile) {
            this.invitedMobile = invitedMobile;
            return this;
        }

        public Builder invitedUid(String invitedUid) {
            this.invitedUid = invitedUid;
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
        public InvitePacket build() {
            // No checkRequiredFields call is needed, since no field here is labelled REQUIRED.
            return new InvitePacket(this);
        }
    }
}
