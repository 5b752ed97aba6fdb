/*
 * Holds a registration request as a Wire message. It carries three REQUIRED strings (mobile
 * number, verification code and password) and two optional ones (nickname and icon URL) under tags
 * 11 and 12. Builder.build checks the required fields before constructing. The public constructor
 * assigns whatever it receives, so only the builder path enforces them. Equality compares all five
 * strings, and hashCode caches its result in the inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Regist1Packet extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_PASSWD = "";
    public static final String DEFAULT_NICK = "";
    public static final String DEFAULT_ICON = "";

    /**
     * 手机号
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String mobile;

    /**
     * 验证码。
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String code;

    /**
     * 密码
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String passwd;

    /**
     * 昵称
     */
    @ProtoField(tag = 11, type = Message.Datatype.STRING)
    public final String nick;

    /**
     * 头像url。
     */
    @ProtoField(tag = 12, type = Message.Datatype.STRING)
    public final String icon;

    public Regist1Packet(String mobile, String code, String passwd, String nick, String icon) {
        this.mobile = mobile;
        this.code = code;
        this.passwd = passwd;
        this.nick = nick;
        this.icon = icon;
    }

    /**
     * Delegates to the public constructor first, then attaches the builder through setBuilder.
     */
    Regist1Packet(Regist1Packet.Builder builder) {
        this(builder.mobile, builder.code, builder.passwd, builder.nick, builder.icon);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof Regist1Packet))
            return false;
        Regist1Packet o = (Regist1Packet) other;
        return equals(mobile, o.mobile) && equals(code, o.code) && equals(passwd, o.passwd) && equals(nick, o.nick) && equals(icon, o.icon);
    }

    @Override
    public int hashCode() {
        // A null string contributes 0, and so does an empty one, since "".hashCode() is 0. If
        // every field is null or empty, the result is 0, which is also the not-yet-cached marker,
        // so the hash is recomputed on each call.
        int result = hashCode;
        if (result == 0) 
        {
            result = mobile != null ? mobile.hashCode() : 0;
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (passwd != null ? passwd.hashCode() : 0);
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Regist1Packet> {

        public String mobile;
        public String code;
        public String passwd;
        public String nick;
        public String icon;

        public Builder() {
        }

        /**
         * A null message leaves every field null; otherwise the five strings are copied by
         * reference, which shares nothing mutable because String is immutable.
         */
        public Builder(Regist1Packet message) {
            super(message);
            if (message == null)
                return;
            this.mobile = message.mobile;
            this.code = message.code;
            this.passwd = message.passwd;
            this.nick = message.nick;
            this.icon = message.icon;
        }

        /**
         * Setters store the value unchecked and return this for chaining; required fields are only
         * checked later, in build.
         */
        public Builder mobile(String mobile) {
            this.mobile = mobile;
            return this;
        }

        public Builder code(String code) {
            this.code = code;
            return this;
        }

        public Builder passwd(String passwd) {
            this.passwd = passwd;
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

        /**
         * checkRequiredFields runs before construction, so a builder lacking mobile, code or
         * passwd is checked while still a builder rather than after a packet exists.
         */
        @Override
        public Regist1Packet build() {
            checkRequiredFields();
            return new Regist1Packet(this);
        }
    }
}
