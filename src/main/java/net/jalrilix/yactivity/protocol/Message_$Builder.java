package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable builder. Every field starts null, and only build() turns the builder into a Message_.
 */
public final class Message_$Builder extends Message$Builder<Message_> {

    public String msgid;
    public ObjectType fromtype;
    public String fromid;
    public String mobile;
    public String nick;
    public String icon;
    public Long publish_t;
    public ObjectType totype;
    public String toid;
    public Double xcoor;
    public Double ycoor;
    public net.jalrilix.yactivity.protocol.Message_Content content;

    public Message_$Builder() {
    }

    /**
     * super(message) carries the unknown fields across. A null message leaves every field null.
     * All fields, including content, are shared by reference.
     */
    public Message_$Builder(Message_ message) {
        super(message);
        if (message == null) return;
        this.msgid = message.msgid;
        this.fromtype = message.fromtype;
        this.fromid = message.fromid;
        this.mobile = message.mobile;
        this.nick = message.nick;
        this.icon = message.icon;
        this.publish_t = message.publish_t;
        this.totype = message.totype;
        this.toid = message.toid;
        this.xcoor = message.xcoor;
        this.ycoor = message.ycoor;
        this.content = message.content;
    }

    
    /**
     * Setters accept null, which clears the field, and return this for chaining.
     */
    public net.jalrilix.yactivity.protocol.Message_$Builder msgid(String msgid) {
        this.msgid = msgid;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder fromtype(ObjectType fromtype) {
        this.fromtype = fromtype;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder fromid(String fromid) {
        this.fromid = fromid;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder mobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder nick(String nick) {
        this.nick = nick;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder icon(String icon) {
        this.icon = icon;
        return this;
    }

    
    /**
     * Stored as given, with no range check against UINT64.
     */
    public net.jalrilix.yactivity.protocol.Message_$Builder publish_t(Long publish_t) {
        this.publish_t = publish_t;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder totype(ObjectType totype) {
        this.totype = totype;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder toid(String toid) {
        this.toid = toid;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder xcoor(Double xcoor) {
        this.xcoor = xcoor;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder ycoor(Double ycoor) {
        this.ycoor = ycoor;
        return this;
    }

    
    public net.jalrilix.yactivity.protocol.Message_$Builder content(net.jalrilix.yactivity.protocol.Message_Content content) {
        this.content = content;
        return this;
    }

    @Override
    public Message_ build() {
        return new Message_(this);
    }
}
