/*
 * Carries one required id string and a repeated list of strings as an immutable Wire message,
 * normally built through the nested Builder. The constructor passes the list through
 * immutableCopyOf. The builder's list setter runs checkForNulls, so null elements are rejected
 * before build. build requires only the id. equals and hashCode cover both fields, and the hash is
 * cached after its first nonzero result.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class InvitActivPacket extends Message {
    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_ACTID = "";
    public static final List<String> DEFAULT_INVITED = Collections.emptyList();

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String actid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
    public final List<String> invited;

    public InvitActivPacket(String actid, List<String> invited) {
        this.actid = actid;
        // The list goes through immutableCopyOf before it is stored in the final field, so the
        // message does not hold the caller's list reference as given.
        this.invited = immutableCopyOf(invited);
    }

    InvitActivPacket(InvitActivPacket.Builder builder) {
        this(builder.actid, builder.invited);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InvitActivPacket)) return false;
        InvitActivPacket other = (InvitActivPacket) o;
        return equals(actid, other.actid)
                && equals(invited, other.invited);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = actid != null ? actid.hashCode() : 0;
            // A null list adds 1, which equals an empty list's own hashCode, so null and empty
            // hash the same here. Example: actid null with an empty list gives 0*37+1 = 1.
            result = result * 37 + (invited != null ? invited.hashCode() : 1);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<InvitActivPacket> {

        public String actid;
        public List<String> invited;

        public Builder() {
        }

        /**
         * Seeds the builder from a message, with the list taken through copyOf rather than shared
         * directly; a null message leaves both fields null.
         */
        public Builder(InvitActivPacket message) {
            super(message);
            if (message == null) return;
            this.actid = message.actid;
            this.invited = InvitActivPacket.copyOf(message.invited);
        }

        public Builder actid(String actid) {
            this.actid = actid;
            return this;
        }

        public Builder invited(List<String> invited) {
            // checkForNulls rejects a list containing null elements at set time rather than at
            // build or encode time.
            this.invited = checkForNulls(invited);
            return this;
        }

        @Override
        public InvitActivPacket build() {
            // Only actid is labelled REQUIRED, so an unset or empty invited list does not stop the
            // build.
            checkRequiredFields();
            return new InvitActivPacket(this);
        }
    }
}
