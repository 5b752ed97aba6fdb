package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

/**
 * Mutable counterpart of Session. Setters return this for chaining, and build() accepts any
 * combination of unset fields.
 */
public final class Session$Builder extends Message.Builder<Session> {

    public String session;
    public String uid;
    public String bcookie;
    public Long accessT;
    public Integer accessN;
    public Boolean online;
    public String server;

    public Session$Builder() {

    }

    /**
     * A null message gives an empty builder. Otherwise the field references are copied, so the
     * builder starts out equal to the message.
     */
    public Session$Builder(Session message) {
        super(message);
        if (message == null) return;
        this.session = message.session;
        this.uid = message.uid;
        this.bcookie = message.bcookie;
        this.accessT = message.accessT;
        this.accessN = message.accessN;
        this.online = message.online;
        this.server = message.server;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder session(String session) {
        this.session = session;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder uid(String uid) {
        this.uid = uid;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder bcookie(String bcookie) {
        this.bcookie = bcookie;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder accessT(Long accessT) {
        this.accessT = accessT;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder accessN(Integer accessN) {
        this.accessN = accessN;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder online(Boolean online) {
        this.online = online;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Session$Builder server(String server) {
        this.server = server;
        return this;
    }

    @Override
    public net.jalrilix.yactivity.protocol.Session build() {
        // There is no checkRequiredFields call, because Session declares no required field. Unset
        // fields become null in the result.
        return new net.jalrilix.yactivity.protocol.Session(this);
    }
}
