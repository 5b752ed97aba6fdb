/*
 * Immutable protocol-buffer message for a user record, built on the Wire runtime. Each public
 * final field carries a @ProtoField tag and wire type that the library uses to encode and decode
 * it, and the nested enums supply the numbers written for enum fields. An instance is made either
 * through the full constructor or by filling a Builder and calling build(); the Builder can start
 * empty or as a copy of an existing message. equals compares all 22 fields, and hashCode is
 * derived from the same fields and cached in the inherited hashCode slot, which stays correct only
 * because every field is final.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;
import com.squareup.wire.ProtoEnum;

public final class UserObj extends Message {

    /**
     * Fixed serialization id, so Java-serialized instances stay compatible only while this value
     * is unchanged.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Default values for each field. The constructor stores whatever it is given and never
     * substitutes these, so an unset field stays null; these constants are the values that a null
     * field stands for when read.
     */
    public static final String DEFAULT_UID = "";
    public static final String DEFAULT_NICK = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_PASSWD = "";
    public static final String DEFAULT_ANAME = "";
    /**
     * Each enum default is the constant whose wire number is 0, for example State.REGIST(0) and
     * WORK.WEIZHI(0).
     */
    public static final UserObj.State DEFAULT_STATE = UserObj.State.REGIST;
    public static final Long DEFAULT_CREATE_T = 0L;
    public static final String DEFAULT_SIGN = "";
    public static final String DEFAULT_EMAIL = "";
    public static final UserObj.EmailVerified DEFAULT_EMAILV = UserObj.EmailVerified.EV_NONE;
    public static final Integer DEFAULT_SEX = 0;
    public static final Long DEFAULT_AGE = 0L;
    public static final String DEFAULT_ADDR = "";
    public static final UserObj.HasMarried DEFAULT_MARRIED = UserObj.HasMarried.HM_UNKNOWN;
    public static final UserObj.Education DEFAULT_EDUCATE = UserObj.Education.ED_UNKNOWN;
    public static final UserObj.WORK DEFAULT_WORK = UserObj.WORK.WEIZHI;
    public static final UserObj.IDENTITY DEFAULT_IDENTITY = UserObj.IDENTITY.UI_NORMAL;
    public static final String DEFAULT_WEIXIN = "";
    public static final String DEFAULT_QQ = "";
    public static final String DEFAULT_WEIBO = "";
    public static final String DEFAULT_XINGZUO = "";

    /**
     * Tag numbers, not declaration order, identify a field in the encoded bytes. Here they run 1
     * to 18 and 20 to 23, and changing any of them makes previously encoded data land in the wrong
     * field or not be read at all.
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING)
    public final String uid;

    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String nick;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String icon;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String mobile;

    @ProtoField(tag = 5, type = Message.Datatype.STRING)
    public final String passwd;

    /**
     * aname carries tag 17 even though it is declared between passwd (5) and state (6); only the
     * tag matters on the wire.
     */
    @ProtoField(tag = 17, type = Message.Datatype.STRING)
    public final String aname;

    @ProtoField(tag = 6, type = Message.Datatype.ENUM)
    public final UserObj.State state;

    /**
     * UINT64 is held in a signed Long, so a wire value above Long.MAX_VALUE shows up here as
     * negative. The same holds for sex, a UINT32 held in an Integer, for values above
     * Integer.MAX_VALUE.
     */
    @ProtoField(tag = 7, type = Message.Datatype.UINT64)
    public final Long create_t;

    @ProtoField(tag = 8, type = Message.Datatype.STRING)
    public final String sign;

    @ProtoField(tag = 9, type = Message.Datatype.STRING)
    public final String email;

    @ProtoField(tag = 10, type = Message.Datatype.ENUM)
    public final UserObj.EmailVerified emailV;

    @ProtoField(tag = 11, type = Message.Datatype.UINT32)
    public final Integer sex;

    @ProtoField(tag = 12, type = Message.Datatype.UINT64)
    public final Long age;

    @ProtoField(tag = 13, type = Message.Datatype.STRING)
    public final String addr;

    @ProtoField(tag = 14, type = Message.Datatype.ENUM)
    public final UserObj.HasMarried married;

    @ProtoField(tag = 15, type = Message.Datatype.ENUM)
    public final UserObj.Education educate;

    @ProtoField(tag = 16, type = Message.Datatype.ENUM)
    public final UserObj.WORK work;

    @ProtoField(tag = 18, type = Message.Datatype.ENUM)
    public final UserObj.IDENTITY identity;

    @ProtoField(tag = 20, type = Message.Datatype.STRING)
    public final String weixin;

    @ProtoField(tag = 21, type = Message.Datatype.STRING)
    public final String qq;

    @ProtoField(tag = 22, type = Message.Datatype.STRING)
    public final String weibo;

    @ProtoField(tag = 23, type = Message.Datatype.STRING)
    public final String xingzuo;

    /**
     * Stores each argument as given: no defaults are filled in, no check runs, and null arguments
     * stay null.
     */
    public UserObj(String uid, String nick, String icon, String mobile, String passwd, String aname, UserObj.State state, Long create_t, String sign, String email, UserObj.EmailVerified emailV, Integer sex, Long age, String addr, UserObj.HasMarried married, UserObj.Education educate, UserObj.WORK work, UserObj.IDENTITY identity, String weixin, String qq, String weibo, String xingzuo) {
        this.uid = uid;
        this.nick = nick;
        this.icon = icon;
        this.mobile = mobile;
        this.passwd = passwd;
        this.aname = aname;
        this.state = state;
        this.create_t = create_t;
        this.sign = sign;
        this.email = email;
        this.emailV = emailV;
        this.sex = sex;
        this.age = age;
        this.addr = addr;
        this.married = married;
        this.educate = educate;
        this.work = work;
        this.identity = identity;
        this.weixin = weixin;
        this.qq = qq;
        this.weibo = weibo;
        this.xingzuo = xingzuo;
    }

    /**
     * Used by Builder.build(). It copies the builder's fields through the full constructor, then
     * passes the builder to setBuilder in the Message base class. Each value is a String, an enum
     * or a boxed number, so later changes to the builder do not alter the built message.
     */
    UserObj(UserObj.Builder builder) {
        this(builder.uid, builder.nick, builder.icon, builder.mobile, builder.passwd, builder.aname, builder.state, builder.create_t, builder.sign, builder.email, builder.emailV, builder.sex, builder.age, builder.addr, builder.married, builder.educate, builder.work, builder.identity, builder.weixin, builder.qq, builder.weibo, builder.xingzuo);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        // Identity shortcut first; the instanceof test then returns false for null and for any
        // other type.
        if (other == this) return true;
        if (!(other instanceof UserObj)) return false;
        UserObj o = (UserObj) other;
        // Every field must match under the base class's pairwise equals helper. equals and
        // hashCode cover the same 22 fields, which keeps the two consistent.
        return equals(uid, o.uid)
                && equals(nick, o.nick)
                && equals(icon, o.icon)
                && equals(mobile, o.mobile)
                && equals(passwd, o.passwd)
                && equals(aname, o.aname)
                && equals(state, o.state)
                && equals(create_t, o.create_t)
                && equals(sign, o.sign)
                && equals(email, o.email)
                && equals(emailV, o.emailV)
                && equals(sex, o.sex)
                && equals(age, o.age)
                && equals(addr, o.addr)
                && equals(married, o.married)
                && equals(educate, o.educate)
                && equals(work, o.work)
                && equals(identity, o.identity)
                && equals(weixin, o.weixin)
                && equals(qq, o.qq)
                && equals(weibo, o.weibo)
                && equals(xingzuo, o.xingzuo);
    }

    @Override
    public int hashCode() {
        // hashCode here is the cached value held by the Message base class, and 0 means it has not
        // been computed yet. Caching is valid because all fields are final. A message whose real
        // hash happens to be 0 is recomputed on every call, with the same result.
        int result = hashCode;
        if (result == 0) {
            // Folds the fields in declaration order with multiplier 37, counting null as 0. For
            // example, uid "a" (hash 97) followed by a null nick gives 97 * 37 + 0 = 3589 before
            // icon is added. Reordering these lines changes every hash value, and int overflow
            // simply wraps.
            result = uid != null ? uid.hashCode() : 0;
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (mobile != null ? mobile.hashCode() : 0);
            result = result * 37 + (passwd != null ? passwd.hashCode() : 0);
            result = result * 37 + (aname != null ? aname.hashCode() : 0);
            result = result * 37 + (state != null ? state.hashCode() : 0);
            result = result * 37 + (create_t != null ? create_t.hashCode() : 0);
            result = result * 37 + (sign != null ? sign.hashCode() : 0);
            result = result * 37 + (email != null ? email.hashCode() : 0);
            result = result * 37 + (emailV != null ? emailV.hashCode() : 0);
            result = result * 37 + (sex != null ? sex.hashCode() : 0);
            result = result * 37 + (age != null ? age.hashCode() : 0);
            result = result * 37 + (addr != null ? addr.hashCode() : 0);
            result = result * 37 + (married != null ? married.hashCode() : 0);
            result = result * 37 + (educate != null ? educate.hashCode() : 0);
            result = result * 37 + (work != null ? work.hashCode() : 0);
            result = result * 37 + (identity != null ? identity.hashCode() : 0);
            result = result * 37 + (weixin != null ? weixin.hashCode() : 0);
            result = result * 37 + (qq != null ? qq.hashCode() : 0);
            result = result * 37 + (weibo != null ? weibo.hashCode() : 0);
            result = result * 37 + (xingzuo != null ? xingzuo.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Mutable collector for a UserObj. Its fields are public and may be set directly or through
     * the chaining setters, and any field left unset stays null in the built message.
     */
    public static final class Builder extends Message.Builder<UserObj>
    {
        public String uid;

        public String nick;

        public String icon;

        public String mobile;

        public String passwd;

        public String aname;

        public UserObj.State state;

        public Long create_t;

        public String sign;

        public String email;

        public UserObj.EmailVerified emailV;

        public Integer sex;

        public Long age;

        public String addr;

        public UserObj.HasMarried married;

        public UserObj.Education educate;

        public UserObj.WORK work;

        public UserObj.IDENTITY identity;

        public String weixin;

        public String qq;

        public String weibo;

        public String xingzuo;

        public Builder()
        {
        }

        /**
         * Starts from an existing message, letting super(message) copy the base class's own state
         * first. For a null message the early return leaves every field null.
         */
        public Builder(UserObj message)
        {
            super(message);
            if (message == null)
                return;
            this.uid = message.uid;
            this.nick = message.nick;
            this.icon = message.icon;
            this.mobile = message.mobile;
            this.passwd = message.passwd;
            this.aname = message.aname;
            this.state = message.state;
            this.create_t = message.create_t;
            this.sign = message.sign;
            this.email = message.email;
            this.emailV = message.emailV;
            this.sex = message.sex;
            this.age = message.age;
            this.addr = message.addr;
            this.married = message.married;
            this.educate = message.educate;
            this.work = message.work;
            this.identity = message.identity;
            this.weixin = message.weixin;
            this.qq = message.qq;
            this.weibo = message.weibo;
            this.xingzuo = message.xingzuo;
        }

        /**
         * Each setter overwrites one field and returns this so calls can be chained, as in new
         * Builder().uid(u).nick(n).build(); passing null clears the field.
         */
        public Builder uid(String uid)
        {
            this.uid = uid;
            return this;
        }

        public Builder nick(String nick)
        {
            this.nick = nick;
            return this;
        }

        public Builder icon(String icon)
        {
            this.icon = icon;
            return this;
        }

        public Builder mobile(String mobile)
        {
            this.mobile = mobile;
            return this;
        }

        public Builder passwd(String passwd)
        {
            this.passwd = passwd;
            return this;
        }

        public Builder aname(String aname)
        {
            this.aname = aname;
            return this;
        }

        public Builder state(UserObj.State state)
        {
            this.state = state;
            return this;
        }

        public Builder create_t(Long create_t)
        {
            this.create_t = create_t;
            return this;
        }

        public Builder sign(String sign)
        {
            this.sign = sign;
            return this;
        }

        public Builder email(String email)
        {
            this.email = email;
            return this;
        }

        public Builder emailV(UserObj.EmailVerified emailV)
        {
            this.emailV = emailV;
            return this;
        }

        public Builder sex(Integer sex)
        {
            this.sex = sex;
            return this;
        }

        public Builder age(Long age)
        {
            this.age = age;
            return this;
        }

        public Builder addr(String addr)
        {
            this.addr = addr;
            return this;
        }

        public Builder married(UserObj.HasMarried married)
        {
            this.married = married;
            return this;
        }

        public Builder educate(UserObj.Education educate)
        {
            this.educate = educate;
            return this;
        }

        public Builder work(UserObj.WORK work)
        {
            this.work = work;
            return this;
        }

        public Builder identity(UserObj.IDENTITY identity)
        {
            this.identity = identity;
            return this;
        }

        public Builder weixin(String weixin)
        {
            this.weixin = weixin;
            return this;
        }

        public Builder qq(String qq)
        {
            this.qq = qq;
            return this;
        }

        public Builder weibo(String weibo)
        {
            this.weibo = weibo;
            return this;
        }

        public Builder xingzuo(String xingzuo)
        {
            this.xingzuo = xingzuo;
            return this;
        }

        /**
         * No field of UserObj is marked required, so build() runs no check and succeeds even with
         * every field null.
         */
        @Override
        public UserObj build()
        {
            return new UserObj(this);
        }
    }

    /**
     * Education levels. getValue returns the number written on the wire, so renaming or reordering
     * constants leaves encoded data readable, while changing a number does not.
     */
    public enum Education implements ProtoEnum
    {
        ED_UNKNOWN(0),
        ED_JUNIOR(1),
        ED_SENIOR(2),
        ED_BACHELOR(3),
        ED_MASTER(4);

        /**
         * Wire number given to the constructor, fixed per constant.
         */
        private final int value;

        private Education(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Verification state of the email, with EV_NONE(0) as the default for emailV.
     */
    public enum EmailVerified implements ProtoEnum
    {
        EV_NONE(0),
        EV_VERIFIED(1);

        private final int value;

        private EmailVerified(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Marital status, defaulting to HM_UNKNOWN(0).
     */
    public enum HasMarried implements ProtoEnum
    {
        HM_UNKNOWN(0),
        HM_UNMARRIED(1),
        HM_MARRIED(2);

        private final int value;

        private HasMarried(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Identity kind: UI_NORMAL(0) is the default and UI_CLUBOWNER(1) is the only other value.
     */
    public enum IDENTITY implements ProtoEnum
    {
        UI_NORMAL(0),
        UI_CLUBOWNER(1);

        private final int value;

        private IDENTITY(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Account state, with REGIST(0) as the default.
     */
    public enum State implements ProtoEnum
    {
        REGIST(0),
        ACTIVE(1);

        private final int value;

        private State(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }

    /**
     * Occupation categories numbered 0 to 10 with no gaps; WEIZHI(0) is the default for work.
     */
    public enum WORK implements ProtoEnum
    {
        WEIZHI(0),
        GOVERMENT(1),
        UNESCO(2),
        FINANCE(3),
        BUSINESS(4),
        ESTATE(5),
        MANUFACT(6),
        FREELANCE(7),
        OTHER(8),
        INSTITUT(9),
        STATEOWN(10);

        private final int value;

        private WORK(int value)
        {
            this.value = value;
        }

        @Override
        public int getValue()
        {
            return value;
        }
    }
}
