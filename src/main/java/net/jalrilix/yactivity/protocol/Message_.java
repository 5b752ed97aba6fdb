/*
 * Defines an immutable Wire protocol-buffer message for one item, with sender and receiver each
 * given as an ObjectType plus an id string, sender profile strings, a publish time, a coordinate
 * pair and a nested Message_Content payload. Callers fill the mutable Builder through chained
 * setters and call build, which hands the builder to the package-private constructor; the public
 * constructor takes all twelve values directly. equals and hashCode cover every field, and the
 * hash is cached in the inherited hashCode field after its first nonzero result. No field is
 * REQUIRED, so build makes no presence check.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Message_ extends Message {

    private static final long serialVersionUID = 0L;

    /**
     * The shown constructors never read these DEFAULT_ constants, so a field left unset stays null
     * on the object itself.
     */
    public static final String DEFAULT_MSGID = "";
    public static final ObjectType DEFAULT_FROMTYPE = ObjectType.OT_USER;
    public static final String DEFAULT_FROMID = "";
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_NICK = "";
    public static final String DEFAULT_ICON = "";
    public static final Long DEFAULT_PUBLISH_T = 0L;
    public static final ObjectType DEFAULT_TOTYPE = ObjectType.OT_USER;
    public static final String DEFAULT_TOID = "";
    public static final Double DEFAULT_XCOOR = 0.0;
    public static final Double DEFAULT_YCOOR = 0.0;

    /**
     * Tag numbers, not names or declaration order, identify each field in the encoded bytes;
     * changing a tag breaks decoding of data written with the old number.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String msgid;

    @ProtoField(tag = 2, type = Message.Datatype.ENUM)
    public final ObjectType fromtype;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String fromid;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String mobile;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String nick;

    @ProtoField(tag = 6, type = Message.Datatype.STRING)
    public final String icon;

    /**
     * Encoded as UINT64 but held in a signed Long, so a wire value above Long.MAX_VALUE reads back
     * as a negative number.
     */
    @ProtoField(tag = 7, type = Message.Datatype.UINT64)
    public final Long publish_t;

    @ProtoField(tag = 8, type = Message.Datatype.ENUM)
    public final ObjectType totype;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String toid;

    @ProtoField(tag = 10, type = Message.Datatype.DOUBLE)
    public final Double xcoor;

    @ProtoField(tag = 11, type = Message.Datatype.DOUBLE)
    public final Double ycoor;

    /**
     * No Datatype is given here; the declared type Message_Content marks this as a nested message,
     * and tags 12 to 19 stay unused in this message.
     */
    @ProtoField(tag = 20)
    public final Message_Content content;

    /**
     * Stores each argument as given, with no default substitution and no required-field check, so
     * this path can produce an object whose fields are all null.
     */
    public Message_(String msgid, ObjectType fromtype, String fromid, String mobile, String nick, String icon, Long publish_t, ObjectType totype, String toid, Double xcoor, Double ycoor, Message_Content content) {
        this.msgid = msgid;
        this.fromtype = fromtype;
        this.fromid = fromid;
        this.mobile = mobile;
        this.nick = nick;
        this.icon = icon;
        this.publish_t = publish_t;
        this.totype = totype;
        this.toid = toid;
        this.xcoor = xcoor;
        this.ycoor = ycoor;
        this.content = content;
    }

    /**
     * Called from Builder.build; after copying the twelve builder fields it passes the builder to
     * setBuilder in the base Message class.
     */
    Message_(Message_.Builder builder) {
        this(builder.msgid, builder.fromtype, builder.fromid, builder.mobile, builder.nick, builder.icon, builder.publish_t, builder.totype, builder.toid, builder.xcoor, builder.ycoor, builder.content);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        // instanceof rejects null and every other type; the class is final, so no subclass can
        // share equality with it.
        if (!(o instanceof Message_)) return false;
        Message_ o2 = (Message_) o;
        // Fields are compared in declaration order through the base class's two-argument equals,
        // and && stops at the first mismatch.
        return equals(msgid, o2.msgid)
                && equals(fromtype, o2.fromtype)
                && equals(fromid, o2.fromid)
                && equals(mobile, o2.mobile)
                && equals(nick, o2.nick)
                && equals(icon, o2.icon)
                && equals(publish_t, o2.publish_t)
                && equals(totype, o2.totype)
                && equals(toid, o2.toid)
                && equals(xcoor, o2.xcoor)
                && equals(ycoor, o2.ycoor)
                && equals(content, o2.content);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field serves as a cache with 0 meaning not yet computed; when the
        // fields truly hash to 0, for example when every field is null, the value is recomputed on
        // every call.
        int result = hashCode;
        if (result == 0) {
            result = msgid != null ? msgid.hashCode() : 0;
            // Each step multiplies by 37 and adds the next field's hash, a null field adding 0,
            // and int overflow wraps silently. Example: msgid null gives 0, a fromtype hash of 5
            // gives 0*37+5 = 5, and a null fromid then gives 5*37+0 = 185.
            result = result * 37 + (fromtype != null ? fromtype.hashCode() : 0);
            result = result * 37 + (fromid != null ? fromid.hashCode() : 0);
            result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (publish_t != null ? publish_t.hashCode() : 0);
            result = result * 37 + (totype != null ? totype.hashCode() : 0);
            result = result * 37 + (toid != null ? toid.hashCode() : 0);
            result = result * 37 + (xcoor != null ? xcoor.hashCode() : 0);
            result = result * 37 + (ycoor != null ? ycoor.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable and unsynchronized; its public fields may be set directly or through the chained
     * setters, each of which returns this.
     */
    public static final class Builder extends Message.Builder<Message_> {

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

        public Builder() {
        }

        /**
         * Seeds a builder from an existing message so a changed copy can be built; a null message
         * leaves every field null, and values including content are shared by reference.
         */
        public Builder(Message_ message) {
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


        public Builder msgid(String msgid) {
            this.msgid = msgid;
            return this;
        }


        public Builder fromtype(ObjectType fromtype) {
            this.fromtype = fromtype;
            return this;
        }


        public Builder fromid(String fromid) {
            this.fromid = fromid;
            return this;
        }


        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }


        public Builder nick(String nick) {
            this.nick = nick;
            return this;
        }


        public Builder icon(String icon) {
            this.icon = icon;
            return this;
        }


        public Builder publish_t(Long publish_t) {
            this.publish_t = publish_t;
            return this;
        }


        public Builder totype(ObjectType totype) {
            this.totype = totype;
            return this;
        }


        public Builder toid(String toid) {
            this.toid = toid;
            return this;
        }


        public Builder xcoor(Double xcoor) {
            this.xcoor = xcoor;
            return this;
        }


        public Builder ycoor(Double ycoor) {
            this.ycoor = ycoor;
            return this;
        }


        public Builder content(net.jalrilix.yactivity.protocol.Message_Content content) {
            this.content = content;
            return this;
        }

        /**
         * Makes no required-field check, unlike Message_Content.Builder; each call makes a new
         * object from the builder's current fields, so one builder can be reused.
         */
        @Override
        public Message_ build() {
            return new Message_(this);
        }
    }
}
