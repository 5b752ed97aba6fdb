package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

import okio.ByteString;

/**
 * Mutable builder. build() enforces the REQUIRED fields type and action.
 */
public final class Message_Content$Builder extends Message$Builder<Message_Content> {

    public net.jalrilix.yactivity.protocol.Message_Content$ContentType type;
    public net.jalrilix.yactivity.protocol.Message_Content$Action action;
    public String text;
    public List<String> image;
    public Trip trip;
    public CostItem costItem;
    public net.jalrilix.yactivity.protocol.Location locate;
    public ByteString sound;
    public String notice;
    public net.jalrilix.yactivity.protocol.Blog blog;
    public net.jalrilix.yactivity.protocol.Join join;
    public List<Join> joinR;
    public Participate part;
    public List<Participant> partR;
    public Activity act;

    public Message_Content$Builder() {
    }

    /**
     * Lists go through copyOf, while other fields, including nested messages, are shared by
     * reference. A null message leaves every field null.
     */
    public Message_Content$Builder(Message_Content message) {
        super(message);
        if (message == null) return;
        this.type = message.type;
        this.action = message.action;
        this.text = message.text;
        this.image = Message_Content.copyOf(message.image);
        this.trip = message.trip;
        this.costItem = message.costItem;
        this.locate = message.locate;
        this.sound = message.sound;
        this.notice = message.notice;
        this.blog = message.blog;
        this.join = message.join;
        this.joinR = Message_Content.copyOf(message.joinR);
        this.part = message.part;
        this.partR = Message_Content.copyOf(message.partR);
        this.act = message.act;
    }

    /**
     * type is REQUIRED. DEFAULT_TYPE is not filled in if this setter is never called.
     */
    public net.jalrilix.yactivity.protocol.Message_Content$Builder type(net.jalrilix.yactivity.protocol.Message_Content$ContentType type) {
        this.type = type;
        return this;
    }

    /**
     * The same applies to action and DEFAULT_ACTION.
     */
    public net.jalrilix.yactivity.protocol.Message_Content$Builder action(net.jalrilix.yactivity.protocol.Message_Content$Action action) {
        this.action = action;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder text(String text) {
        this.text = text;
        return this;
    }

    /**
     * Repeated-field setters pass through checkForNulls, which checks the list for null elements.
     * Scalar setters store whatever is passed.
     */
    public net.jalrilix.yactivity.protocol.Message_Content$Builder image(List<String> image) {
        this.image = checkForNulls(image);
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder trip(Trip trip) {
        this.trip = trip;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder costItem(CostItem costItem) {
        this.costItem = costItem;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder locate(net.jalrilix.yactivity.protocol.Location locate) {
        this.locate = locate;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder sound(ByteString sound) {
        this.sound = sound;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder notice(String notice) {
        this.notice = notice;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder blog(net.jalrilix.yactivity.protocol.Blog blog) {
        this.blog = blog;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder join(net.jalrilix.yactivity.protocol.Join join) {
        this.join = join;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder joinR(List<Join> joinR) {
        this.joinR = checkForNulls(joinR);
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder part(Participate part) {
        this.part = part;
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder partR(List<Participant> partR) {
        this.partR = checkForNulls(partR);
        return this;
    }

    public net.jalrilix.yactivity.protocol.Message_Content$Builder act(Activity act) {
        this.act = act;
        return this;
    }

    @Override
    public Message_Content build() {
        // This must stay before the constructor call. It fails when type or action is null, so
        // this path never builds a Message_Content without them.
        checkRequiredFields();
        return new Message_Content(this);
    }
}
