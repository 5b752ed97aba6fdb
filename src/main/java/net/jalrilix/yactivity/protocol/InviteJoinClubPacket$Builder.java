package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class InviteJoinClubPacket$Builder extends Message$Builder<InviteJoinClubPacket> {

    public List<String> invited;
    public String clubid;

    public InviteJoinClubPacket$Builder() {
    }

    public InviteJoinClubPacket$Builder(InviteJoinClubPacket message) {
        super(message);
        if (message == null) return;
        // The list goes through copyOf; clubid is shared as is.
        this.invited = InviteJoinClubPacket.copyOf(message.invited);
        this.clubid = message.clubid;
    }

    public InviteJoinClubPacket$Builder invited(List<String> invited) {
        // checkForNulls runs on each assignment, so a null element is caught when set.
        this.invited = checkForNulls(invited);
        return this;
    }

    public InviteJoinClubPacket$Builder clubid(String clubid) {
        this.clubid = clubid;
        return this;
    }

    @Override
    public InviteJoinClubPacket build() {
        // clubid is REQUIRED, but the invited list may be left unset.
        checkRequiredFields();
        return new InviteJoinClubPacket(this);
    }
}
