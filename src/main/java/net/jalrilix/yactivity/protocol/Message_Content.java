package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.Message$Datatype;
import com.squareup.wire.Message$Label;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

/**
 * Payload carried in Message_.content. Only type and action are REQUIRED. Nothing here ties the
 * other filled fields to type.
 */
public final class Message_Content extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The constructors do not apply these defaults, so an unset optional field stays null.
     */
    public static final Message_Content$ContentType DEFAULT_TYPE = Message_Content$ContentType.CT_TEXT;
    public static final Message_Content$Action DEFAULT_ACTION = Message_Content$Action.MA_CREATE;
    public static final String DEFAULT_TEXT = "";
    public static final List<String> DEFAULT_IMAGE = Collections.emptyList();
    public static final ByteString DEFAULT_SOUND = ByteString.EMPTY;
    public static final String DEFAULT_NOTICE = "";
    public static final List<Join> DEFAULT_JOINR = Collections.emptyList();
    public static final List<Participant> DEFAULT_PARTR = Collections.emptyList();

    /**
     * REQUIRED: Message_Content$Builder.build rejects a builder with type or action unset.
     */
    @ProtoField(label = Message$Label.REQUIRED, tag = 1, type = Message$Datatype.ENUM)
    public final Message_Content$ContentType type;

    @ProtoField(label = Message$Label.REQUIRED, tag = 2, type = Message$Datatype.ENUM)
    public final Message_Content$Action action;

    @ProtoField(tag = 11, type = Message$Datatype.STRING)
    public final String text;

    @ProtoField(label = Message$Label.REPEATED, tag = 12, type = Message$Datatype.STRING)
    public final List<String> image;

    @ProtoField(tag = 13)
    public final Trip trip;

    @ProtoField(tag = 14)
    public final CostItem costItem;

    @ProtoField(tag = 15)
    public final net.jalrilix.yactivity.protocol.Location locate;

    /**
     * Raw bytes; no format is checked here.
     */
    @ProtoField(tag = 16, type = Message$Datatype.BYTES)
    public final ByteString sound;

    @ProtoField(tag = 17, type = Message$Datatype.STRING)
    public final String notice;

    @ProtoField(tag = 18)
    public final net.jalrilix.yactivity.protocol.Blog blog;

    @ProtoField(tag = 19)
    public final net.jalrilix.yactivity.protocol.Join join;

    /**
     * Declared out of tag order, with 22 placed between 19 and 20. Encoding follows the tags, but
     * the constructor parameters follow this declaration order.
     */
    @ProtoField(label = Message$Label.REPEATED, messageType = net.jalrilix.yactivity.protocol.Join.class, tag = 22)
    public final List<Join> joinR;

    @ProtoField(tag = 20)
    public final Participate part;

    @ProtoField(label = Message$Label.REPEATED, messageType = net.jalrilix.yactivity.protocol.Participant.class, tag = 23)
    public final List<Participant> partR;

    @ProtoField(tag = 21)
    public final Activity act;

    /**
     * Parameters follow declaration order, not tag order, so positional callers must match it
     * exactly. Lists go through immutableCopyOf, so later changes to the caller's list do not
     * reach this message.
     */
    public Message_Content(Message_Content$ContentType type, Message_Content$Action action, String text, List<String> image, Trip trip, CostItem costItem, net.jalrilix.yactivity.protocol.Location locate, ByteString sound, String notice, net.jalrilix.yactivity.protocol.Blog blog, net.jalrilix.yactivity.protocol.Join join, List<Join> joinR, Participate part, List<Participant> partR, Activity act) {
        this.type = type;
        this.action = action;
        this.text = text;
        this.image = immutableCopyOf(image);
        this.trip = trip;
        this.costItem = costItem;
        this.locate = locate;
        this.sound = sound;
        this.notice = notice;
        this.blog = blog;
        this.join = join;
        this.joinR = immutableCopyOf(joinR);
        this.part = part;
        this.partR = immutableCopyOf(partR);
        this.act = act;
    }

    Message_Content(Message_Content$Builder builder) {
        this(builder.type, builder.action, builder.text, builder.image, builder.trip, builder.costItem, builder.locate, builder.sound, builder.notice, builder.blog, builder.join, builder.joinR, builder.part, builder.partR, builder.act);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Message_Content)) return false;
        Message_Content o2 = (Message_Content) o;
        return equals(type, o2.type)
                && equals(action, o2.action)
                && equals(text, o2.text)
                && equals(image, o2.image)
                && equals(trip, o2.trip)
                && equals(costItem, o2.costItem)
                && equals(locate, o2.locate)
                && equals(sound, o2.sound)
                && equals(notice, o2.notice)
                && equals(blog, o2.blog)
                && equals(join, o2.join)
                && equals(joinR, o2.joinR)
                && equals(part, o2.part)
                && equals(partR, o2.partR)
                && equals(act, o2.act);
    }

    @Override
    public int hashCode() {
        // Cached as in Message_; a cached 0 means not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            // An empty List hashes to 1, so using 1 for null gives a null and an empty repeated
            // field the same contribution.
            result = result * 37 + (image != null ? image.hashCode() : 1);
            result = result * 37 + (trip != null ? trip.hashCode() : 0);
            result = result * 37 + (costItem != null ? costItem.hashCode() : 0);
            result = result * 37 + (locate != null ? locate.hashCode() : 0);
            result = result * 37 + (sound != null ? sound.hashCode() : 0);
            result = result * 37 + (notice != null ? notice.hashCode() : 0);
            result = result * 37 + (blog != null ? blog.hashCode() : 0);
            result = result * 37 + (join != null ? join.hashCode() : 0);
            result = result * 37 + (joinR != null ? joinR.hashCode() : 1);
            result = result * 37 + (part != null ? part.hashCode() : 0);
            result = result * 37 + (partR != null ? partR.hashCode() : 1);
            result = result * 37 + (act != null ? act.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

}
