/*
 * Holds a password-reset request as a Wire message with three REQUIRED strings: mobile number,
 * verification code and new password. The builder collects them, and build runs
 * checkRequiredFields before handing itself to the package-private constructor. That constructor
 * delegates to the public one. Equality and the cached hashCode cover all three fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResetPasswd1Packet extends Message {

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_MOBILE = "";
    public static final String DEFAULT_CODE = "";
    public static final String DEFAULT_PASSWD = "";

    /**
     * 手机号
     */
    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String mobile;

    /**
     * 验证码
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String code;

    /**
     * 新密码
     */
    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String passwd;

    /**
     * Assigns directly with no required-field check; callers who skip the builder must supply all
     * three values themselves.
     */
    public ResetPasswd1Packet(String mobile, String code, String passwd) {
        this.mobile = mobile;
        this.code = code;
        this.passwd = passwd;
    }

    ResetPasswd1Packet(ResetPasswd1Packet.Builder builder) {
        this(builder.mobile, builder.code, builder.passwd);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof ResetPasswd1Packet))
            return false;
        ResetPasswd1Packet o = (ResetPasswd1Packet) other;
        return equals(mobile, o.mobile) && equals(code, o.code) && equals(passwd, o.passwd);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        // Trace for mobile "1" with code and passwd null: "1".hashCode() is 49, then 49*37 = 1813,
        // then 1813*37 = 67081.
        if (result == 0) {
            result = mobile != null ? mobile.hashCode() : 0;
            result = result * 37 + (code != null ? code.hashCode() : 0);
            result = result * 37 + (passwd != null ? passwd.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResetPasswd1Packet> {

        public String mobile;
        public String code;
        public String passwd;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise the three strings are copied by
         * reference.
         */
        public Builder(ResetPasswd1Packet message) {
            super(message);
            if (message == null)
                return;
            this.mobile = message.mobile;
            this.code = message.code;
            this.passwd = message.passwd;
        }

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

        /**
         * Checks the three REQUIRED fields before construction, unlike the public constructor.
         */
        @Override
        public ResetPasswd1Packet build() {
            checkRequiredFields();
            return new ResetPasswd1Packet(this);
        }
    }
}
