package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * This builder does no validation, so any subset of the eight fields may be set or left null.
 */
public final class Invitation$Builder extends Message$Builder<Invitation> {

    public String invite_uid;
    public String invite_mobile;
    public String invite_nick;
    public String invite_icon;
    public String invited_mobile;
    public String createT;
    public String group;
    public String caption;

    public Invitation$Builder() {
    }

    public Invitation$Builder(Invitation message) {
        super(message);
        // A null message gives an empty builder with all eight fields null.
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

    public Invitation$Builder invite_uid(String invite_uid) {
        this.invite_uid = invite_uid;
        return this;
    }

    public Invitation$Builder invite_mobile(String invite_mobile) {
        this.invite_mobile = invite_mobile;
        return this;
    }

    public Invitation$Builder invite_nick(String invite_nick) {
        this.invite_nick = invite_nick;
        return this;
    }

    public Invitation$Builder invite_icon(String invite_icon) {
        this.invite_icon = invite_icon;
        return this;
    }

    public Invitation$Builder invited_mobile(String invited_mobile) {
        this.invited_mobile = invited_mobile;
        return this;
    }

    public Invitation$Builder createT(String createT) {
        this.createT = createT;
        return this;
    }

    public Invitation$Builder group(String group) {
        this.group = group;
        return this;
    }

    public Invitation$Builder caption(String caption) {
        this.caption = caption;
        return this;
    }

    @Override
    public Invitation build() {
        // There is no checkRequiredFields call because no field is REQUIRED, so build never fails
        // on a missing value.
        return new Invitation(this);
    }
}
