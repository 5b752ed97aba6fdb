/*
 * Defines the immutable Wire message that Message_ carries as its content: a required ContentType
 * and Action plus optional fields for text, image strings, sound bytes, a notice string, several
 * nested messages and two repeated message lists. The Builder gathers values, and its build runs
 * checkRequiredFields before passing itself to the package-private constructor, which runs the
 * three list fields through immutableCopyOf. equals and hashCode cover all fifteen fields, caching
 * the hash in the inherited hashCode field. The nested Action and ContentType enums supply the
 * numbers written for the two enum fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;
import com.squareup.wire.ProtoEnum;

public final class Message_Content extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * DEFAULT_ lists are shared empty lists from Collections.emptyList, which reject modification;
     * the constructors never read any of these constants.
     */
    public static final Message_Content.ContentType DEFAULT_TYPE = Message_Content.ContentType.CT_TEXT;
    public static final Message_Content.Action DEFAULT_ACTION = Message_Content.Action.MA_CREATE;
    public static final String DEFAULT_TEXT = "";
    public static final List<String> DEFAULT_IMAGE = Collections.emptyList();
    public static final ByteString DEFAULT_SOUND = ByteString.EMPTY;
    public static final String DEFAULT_NOTICE = "";
    public static final List<Join> DEFAULT_JOINR = Collections.emptyList();
    public static final List<Participant> DEFAULT_PARTR = Collections.emptyList();

    /**
     * REQUIRED: Message_Content.Builder.build rejects a builder with type or action unset.
     */
    @ProtoField(label = Message.Label.REQUIRED, tag = 1, type = Message.Datatype.ENUM)
    public final Message_Content.ContentType type;

    @ProtoField(label = Message.Label.REQUIRED, tag = 2, type = Message.Datatype.ENUM)
    public final Message_Content.Action action;

    /**
     * Tags 11 to 23 identify the optional fields; declaration order differs from tag order (join
     * 19, part 20, joinR 22), and decoding matches by tag, not by position.
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String text;

    /**
     * A REPEATED field holds zero or more entries; hashCode counts a null list as 1 rather than 0.
     */
    @ProtoField(label = Message.Label.REPEATED, tag = 12, type = Message.Datatype.STRING)
    public final List<String> image;

    @ProtoField(tag = 13)
    public final Trip trip;

    @ProtoField(tag = 14)
    public final CostItem costItem;

    @ProtoField(tag = 15)
    public final net.jalrilix.yactivity.protocol.Location locate;

    /**
     * Raw bytes held as an okio ByteString, which is immutable, so the object can share it with
     * callers.
     */
    @ProtoField(tag = 16, type = Message.Datatype.BYTES)
    public final ByteString sound;

    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String notice;

    @ProtoField(tag = 18)
    public final net.jalrilix.yactivity.protocol.Blog blog;

    @ProtoField(tag = 19)
    public final net.jalrilix.yactivity.protocol.Join join;

    /**
     * messageType names the element class because the List's element type is erased at run time;
     * the same holds for partR.
     */
    @ProtoField(label = Message.Label.REPEATED, messageType = net.jalrilix.yactivity.protocol.Join.class, tag = 22)
    public final List<Join> joinR;

    @ProtoField(tag = 20)
    public final Participate part;

    @ProtoField(label = Message.Label.REPEATED, messageType = net.jalrilix.yactivity.protocol.Participant.class, tag = 23)
    public final List<Participant> partR;

    @ProtoField(tag = 21)
    public final Activity act;

    /**
     * Skips checkRequiredFields, so this public path accepts a null type or action; only
     * Builder.build enforces them.
     */
    public Message_Content(Message_Content.ContentType type, Message_Content.Action action, String text, List<String> image, Trip trip, CostItem costItem, net.jalrilix.yactivity.protocol.Location locate, ByteString sound, String notice, net.jalrilix.yactivity.protocol.Blog blog, net.jalrilix.yactivity.protocol.Join join, List<Join> joinR, Participate part, List<Participant> partR, Activity act) {
        this.type = type;
        this.action = action;
        this.text = text;
        // Only the three list fields go through immutableCopyOf; scalar and nested-message fields
        // are stored as given.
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

    /**
     * Reached from Builder.build after its required check; the builder is then passed to
     * setBuilder in the base class.
     */
    Message_Content(Message_Content.Builder builder) {
        this(builder.type, builder.action, builder.text, builder.image, builder.trip, builder.costItem, builder.locate, builder.sound, builder.notice, builder.blog, builder.join, builder.joinR, builder.part, builder.partR, builder.act);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Message_Content)) return false;
        Message_Content o2 = (Message_Content) o;
        // Comparison runs in declaration order and && stops at the first field that differs.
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
        int result = hashCode;
        // 0 in the inherited hashCode field means not yet computed, so a combination that truly
        // sums to 0 is recomputed on every call.
        if (result == 0) {
            result = type != null ? type.hashCode() : 0;
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            // A null list adds 1 where other null fields add 0, and a non-null list adds
            // List.hashCode, which depends on element order. Example: type and action hashing to 0
            // with text null leave 0, then a null image gives 0*37+1 = 1.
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

    /**
     * Numbers written for the action field; renumbering a constant breaks decoding of data encoded
     * with the old number.
     */
    public enum Action implements ProtoEnum {
        MA_CREATE(0),
        MA_UPDATE(1),
        MA_DELETE(2);

        private final int value;

        private Action(int value) {
            this.value = value;
        }

        /**
         * Return the constant value of this enum.
         */
        @Override public int getValue() {
            return value;
        }
    }

    /**
     * Mutable and unsynchronized; each chained setter stores its argument and returns this.
     */
    public static final class Builder extends Message.Builder<Message_Content> {

        public net.jalrilix.yactivity.protocol.Message_Content.ContentType type;
        public net.jalrilix.yactivity.protocol.Message_Content.Action action;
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

        public Builder() {
        }

        /**
         * Copies a message into a new builder, or leaves every field null when given null; the
         * three lists go through copyOf while other fields are shared by reference.
         */
        public Builder(Message_Content message) {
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

        public Builder type(net.jalrilix.yactivity.protocol.Message_Content.ContentType type) {
            this.type = type;
            return this;
        }

        public Builder action(net.jalrilix.yactivity.protocol.Message_Content.Action action) {
            this.action = action;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        /**
         * List setters run the argument through checkForNulls before storing it; the single-value
         * setters store any value, null included.
         */
        public Builder image(List<String> image) {
            this.image = checkForNulls(image);
            return this;
        }

        public Builder trip(Trip trip) {
            this.trip = trip;
            return this;
        }

        public Builder costItem(CostItem costItem) {
            this.costItem = costItem;
            return this;
        }

        public Builder locate(net.jalrilix.yactivity.protocol.Location locate) {
            this.locate = locate;
            return this;
        }

        public Builder sound(ByteString sound) {
            this.sound = sound;
            return this;
        }

        public Builder notice(String notice) {
            this.notice = notice;
            return this;
        }

        public Builder blog(net.jalrilix.yactivity.protocol.Blog blog) {
            this.blog = blog;
            return this;
        }

        public Builder join(net.jalrilix.yactivity.protocol.Join join) {
            this.join = join;
            return this;
        }

        public Builder joinR(List<Join> joinR) {
            this.joinR = checkForNulls(joinR);
            return this;
        }

        public Builder part(Participate part) {
            this.part = part;
            return this;
        }

        public Builder partR(List<Participant> partR) {
            this.partR = checkForNulls(partR);
            return this;
        }

        public Builder act(Activity act) {
            this.act = act;
            return this;
        }

        /**
         * checkRequiredFields runs before the constructor, so nothing is constructed when the
         * check fails.
         */
        @Override
        public Message_Content build() {
            checkRequiredFields();
            return new Message_Content(this);
        }
    }

    /**
     * Numbers 0 to 10 written for the type field; CT_TEXT, with value 0, is also DEFAULT_TYPE.
     */
    public enum ContentType implements ProtoEnum {
        CT_TEXT(0),
        CT_IMAGE(1),
        CT_TRIP(2),
        CT_CONSUM(3),
        CT_LOCATION(4),
        CT_SOUND(5),
        CT_NOTICE(6),
        CT_JOIN(7),
        CT_PART(8),
        CT_BLOG(9),
        CT_ACTIV(10);

        private final int value;

        private ContentType(int value) {
            this.value = value;
        }

        /**
         * Return the constant value of this enum.
         */
        @Override public int getValue() {
            return value;
        }
    }
}
