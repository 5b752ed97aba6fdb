package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * This builder does no validation, so any mix of the four fields may be set.
 */
public final class InvitePacket$Builder extends Message$Builder<InvitePacket> {

    public String invitedMobile;
    public String invitedUid;
    public String group;
    public String caption;

    public InvitePacket$Builder() {
    }

    public InvitePacket$Builder(InvitePacket message) {
        super(message);
        // A null message leaves every field null.
        if (message == null) return;
        this.invitedMobile = message.invitedMobile;
        this.invitedUid = message.invitedUid;
        this.group = message.group;
        this.caption = message.caption;
    }

    public InvitePacket$Builder invitedMobile(String invitedMobile) {
        this.invitedMobile = invitedMobile;
        return this;
    }

    public InvitePacket$Builder invitedUid(String invitedUid) {
        this.invitedUid = invitedUid;
        return this;
    }

    public InvitePacket$Builder group(String group) {
        this.group = group;
        return this;
    }

    public InvitePacket$Builder caption(String caption) {
        this.caption = caption;
        return this;
    }

    @Override
    public InvitePacket build() {
        // No field is REQUIRED, so build has no check and never fails on a missing value.
        return new InvitePacket(this);
    }
}
