/*
 * Carries a repeated list of strings and one required id string as an immutable Wire message. The
 * nested Builder collects both values. Its list setter rejects null elements through
 * checkForNulls, and build rejects a missing id. The constructor stores the list through
 * immutableCopyOf. equals and hashCode cover both fields, and the hash is cached after its first
 * nonzero computation.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InviteJoinClubPacket extends Message {
    private static final long serialVersionUID = 0L;

    public static final List<String> DEFAULT_INVITED = Collections.emptyList();
    public static final String DEFAULT_CLUBID = "";

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> invited;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String clubid;

    public InviteJoinClubPacket(List<String> invited, String clubid) {
        // The list is passed through immutableCopyOf before it is stored, so the message keeps the
        // result of that call rather than the caller's reference.
        this.invited = immutableCopyOf(invited);
        this.clubid = clubid;
    }

    InviteJoinClubPacket(InviteJoinClubPacket.Builder builder) {
        this(builder.invited, builder.clubid);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InviteJoinClubPacket)) return false;
        InviteJoinClubPacket other = (InviteJoinClubPacket) o;
        return equals(invited, other.invited)
                && equals(clubid, other.clubid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Here the list comes first, and a null list contributes 1 (the same as an empty
            // list). Example: invited null and clubid null give 1*37+0 = 37.
            result = invited != null ? invited.hashCode() : 1;
            result = result * 37 + (clubid != null ? clubid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InviteJoinClubPacket> {

        public List<String> invited;
        public String clubid;

        public Builder() {
        }

        public Builder(InviteJoinClubPacket message) {
            super(message);
            if (message == null) return;
            // The list from the source message goes through copyOf rather than being assigned
            // directly. A null source message returns before either field is touched.
            this.invited = InviteJoinClubPacket.copyOf(message.invited);
            this.clubid = message.clubid;
        }

        public Builder invited(List<String> invited) {
            // checkForNulls fails on a list holding null elements, catching them when the list is
            // set rather than later.
            this.invited = checkForNulls(invited);
            return this;
        }

        public Builder clubid(String clubid) {
            this.clubid = clubid;
            return this;
        }

        @Override
        public InviteJoinClubPacket build() {
            // Only clubid is REQUIRED; an unset invited list still builds.
            checkRequiredFields();
            return new InviteJoinClubPacket(this);
        }
    }
}
