package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class ResetPasswd1Packet$Builder extends Message.Builder<ResetPasswd1Packet> {

    public String mobile;
    public String code;
    public String passwd;

    public ResetPasswd1Packet$Builder() {
    }

    /**
     * A null message leaves mobile, code and passwd null.
     */
    public ResetPasswd1Packet$Builder(ResetPasswd1Packet message) {
        super(message);
        if (message == null)
            return;
        this.mobile = message.mobile;
        this.code = message.code;
        this.passwd = message.passwd;
    }

    public ResetPasswd1Packet$Builder mobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public ResetPasswd1Packet$Builder code(String code) {
        this.code = code;
        return this;
    }

    public ResetPasswd1Packet$Builder passwd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    @Override
    public ResetPasswd1Packet build() {
        // The check runs before construction, so a missing mobile, code or passwd fails here and
        // no packet is produced.
        checkRequiredFields();
        return new ResetPasswd1Packet(this);
    }
}
