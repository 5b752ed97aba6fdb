/*
 * Wraps a repeated list of byte strings under tag 1 as a single Wire message, created directly or
 * through its Builder, with equality and hash taken from that list.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class MulReqPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<ByteString> DEFAULT_REQ = Collections.emptyList();

    @ProtoField(label = Message.Label.REPEATED, tag = 1, type = Message.Datatype.BYTES)
    public final List<ByteString> req;

    public MulReqPacket(List<ByteString> req) {
        // Both constructors funnel through here, so req always comes from immutableCopyOf.
        this.req = immutableCopyOf(req);
    }

    /**
     * Private; only Builder.build calls it, and the builder then goes to setBuilder in the base
     * class.
     */
    private MulReqPacket(MulReqPacket.Builder builder) {
        this(builder.req);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MulReqPacket)) return false;
        return equals(req, ((MulReqPacket) o).req);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null hashes to 1, matching an empty list's List.hashCode of 1; a computed 0 is not
            // cached and is recomputed each call.
            result = req != null ? req.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MulReqPacket> {

        public List<ByteString> req;

        public Builder() {
        }

        public Builder(MulReqPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // A null message returns early and leaves req null; otherwise the list is taken
            // through copyOf.
            this.req = copyOf(message.req);
        }

        public Builder req(List<ByteString> req) {
            this.req = checkForNulls(req);
            return this;
        }

        @Override
        public MulReqPacket build() {
            return new MulReqPacket(this);
        }
    }
}
