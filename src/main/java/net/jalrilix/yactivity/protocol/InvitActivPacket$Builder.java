package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class InvitActivPacket$Builder extends Message$Builder<InvitActivPacket> {

    public String actid;
    public List<String> invited;

    public InvitActivPacket$Builder() {
    }

    public InvitActivPacket$Builder(InvitActivPacket message) {
        super(message);
        if (message == null) return;
        this.actid = message.actid;
        // The list goes through copyOf rather than being taken directly from message.invited.
        this.invited = InvitActivPacket.copyOf(message.invited);
    }

    public InvitActivPacket$Builder actid(String actid) {
        this.actid = actid;
        return this;
    }

    public InvitActivPacket$Builder invited(List<String> invited) {
        // checkForNulls runs on every assignment, so a null element is caught when set, not at
        // build time.
        this.invited = checkForNulls(invited);
        return this;
    }

    @Override
    public InvitActivPacket build() {
        // Only actid is REQUIRED, so invited may be left unset.
        checkRequiredFields();
        return new InvitActivPacket(this);
    }
}
