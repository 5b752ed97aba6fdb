package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

public final class InvitedPacket extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * No type is given, so invitor is encoded as a nested message. It is REQUIRED.
     */
    @ProtoField(tag = 1, label = Message$Label.REQUIRED)
    public final UserObj invitor;

    public InvitedPacket(UserObj invitor) {
        this.invitor = invitor;
    }

    private InvitedPacket(InvitedPacket$Builder builder) {
        this(builder.invitor);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof InvitedPacket)) return false;
        InvitedPacket other = (InvitedPacket) o;
        return equals(invitor, other.invitor);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // The hash is computed and stored in one expression. Because 0 means "not computed", a
        // null invitor is rehashed on every call.
        return result != 0 ? result : (hashCode = invitor != null ? invitor.hashCode() : 0);
    }

}
