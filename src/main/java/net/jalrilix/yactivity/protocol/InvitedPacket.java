/*
 * Wraps one required nested UserObj message as an immutable Wire message. The nested Builder sets
 * it, and build rejects a null value. equals and hashCode delegate to UserObj, with the hash
 * cached in the inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class InvitedPacket extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * No Datatype is given because the field is a nested message type rather than a scalar.
     */
    @ProtoField(tag = 1, label = Message.Label.REQUIRED)
    public final UserObj invitor;

    public InvitedPacket(UserObj invitor) {
        this.invitor = invitor;
    }

    /**
     * Private, but the nested Builder can still call it, so build is the only route to a message
     * that carries builder state.
     */
    private InvitedPacket(InvitedPacket.Builder builder) {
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
        // Computes and stores the hash in a single expression. The value depends entirely on
        // UserObj.hashCode, and a null invitor gives 0, which is never cached.
        return result != 0 ? result : (hashCode = invitor != null ? invitor.hashCode() : 0);
    }

    public static final class Builder extends Message.Builder<InvitedPacket> {

        public UserObj invitor;

        public Builder() {
        }

        public Builder(InvitedPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.invitor = message.invitor;
        }

        public Builder invitor(UserObj invitor) {
            this.invitor = invitor;
            return this;
        }

        @Override
        public InvitedPacket build() {
            // Fails if invitor is null, since it is the only field and it is REQUIRED.
            checkRequiredFields();
            return new InvitedPacket(this);
        }
    }
}
