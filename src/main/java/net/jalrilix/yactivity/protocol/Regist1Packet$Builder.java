package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

/**
 * The setters do no validation. They only store the value and return this for chaining.
 */
public final class Regist1Packet$Builder extends Message.Builder<Regist1Packet> {

    public String mobile;
    public String code;
    public String passwd;
    public String nick;
    public String icon;

    public Regist1Packet$Builder() {
    }

    public Regist1Packet$Builder(Regist1Packet message) {
        super(message);
        if (message == null)
            return;
        this.mobile = message.mobile;
        this.code = message.code;
        this.passwd = message.passwd;
        this.nick = message.nick;
        this.icon = message.icon;
    }
    
    public Regist1Packet$Builder mobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public Regist1Packet$Builder code(String code) {
        this.code = code;
        return this;
    }

    public Regist1Packet$Builder passwd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public Regist1Packet$Builder nick(String nick) {
        this.nick = nick;
        return this;
    }

    public Regist1Packet$Builder icon(String icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public Regist1Packet build() {
        // Required fields are checked only here. A builder without mobile, code or passwd fails at
        // build, while the public constructor accepts them unchecked.
        checkRequiredFields();
        return new Regist1Packet(this);
    }
}
