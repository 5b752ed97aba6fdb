package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class ResultPacket$Builder extends Message.Builder<ResultPacket> {

    public Integer ecode;
    public String estr;

    public ResultPacket$Builder() {
    }

    public ResultPacket$Builder(ResultPacket message) {
        super(message);
        if (message == null)
            return;
        this.ecode = message.ecode;
        this.estr = message.estr;
    }

    public ResultPacket$Builder ecode(Integer ecode) {
        this.ecode = ecode;
        return this;
    }

    public ResultPacket$Builder estr(String estr) {
        this.estr = estr;
        return this;
    }

    @Override
    public ResultPacket build() {
        // Only ecode is required and checked here, so estr may be left null.
        checkRequiredFields();
        return new ResultPacket(this);
    }
}
