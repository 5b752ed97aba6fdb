/*
 * Holds a result status as a Wire message: a REQUIRED numeric error code, encoded as UINT32, and
 * an optional error description. It can be created directly or through Builder, whose build checks
 * that ecode is set.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ResultPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_ECODE = 0;
    public static final String DEFAULT_ESTR = "";

    /**
     * 错误码
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
    public final Integer ecode;

    /**
     * 错误描述
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING)
    public final String estr;

    /**
     * Only the builder path checks that ecode is present; this constructor stores both values as
     * given.
     */
    public ResultPacket(Integer ecode, String estr) {
        this.ecode = ecode;
        this.estr = estr;
    }

    ResultPacket(ResultPacket.Builder builder) {
        this(builder.ecode, builder.estr);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof ResultPacket))
            return false;
        ResultPacket o = (ResultPacket) other;
        return equals(ecode, o.ecode) && equals(estr, o.estr);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Integer.hashCode is the value itself, so ecode 5 with a null or empty estr hashes to
            // 5*37+0 = 185. An ecode of 0 with no estr yields 0, which is never cached.
            result = ecode != null ? ecode.hashCode() : 0;
            result = result * 37 + (estr != null ? estr.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ResultPacket> {

        public Integer ecode;
        public String estr;

        public Builder() {
        }

        /**
         * A null message gives an empty builder; otherwise both values are copied directly.
         */
        public Builder(ResultPacket message) {
            super(message);
            if (message == null)
                return;
            this.ecode = message.ecode;
            this.estr = message.estr;
        }

        public Builder ecode(Integer ecode) {
            this.ecode = ecode;
            return this;
        }

        public Builder estr(String estr) {
            this.estr = estr;
            return this;
        }

        /**
         * checkRequiredFields guards ecode, the only REQUIRED field, before the packet is created.
         */
        @Override
        public ResultPacket build() {
            checkRequiredFields();
            return new ResultPacket(this);
        }
    }
}
