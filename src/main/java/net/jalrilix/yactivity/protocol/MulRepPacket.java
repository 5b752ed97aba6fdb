/*
 * Wraps a repeated list of byte strings under tag 1 as a single Wire message, built either
 * directly or through its Builder, and compared and hashed by that list alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

import okio.ByteString;

public final class MulRepPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<ByteString> DEFAULT_REP = Collections.emptyList();

    @ProtoField(label = Message.Label.REPEATED, tag = 1, type = Message.Datatype.BYTES)
    public final List<ByteString> rep;

    public MulRepPacket(List<ByteString> rep) {
        // Both constructors end here, so the stored list always comes from immutableCopyOf.
        this.rep = immutableCopyOf(rep);
    }

    /**
     * Private; Builder.build is the only caller, and it passes the builder on to setBuilder.
     */
    private MulRepPacket(MulRepPacket.Builder builder) {
        this(builder.rep);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MulRepPacket)) return false;
        return equals(rep, ((MulRepPacket) o).rep);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // A null list counts as 1, the same as an empty list's List.hashCode, so the two hash
            // alike; a computed 0 stays uncached.
            result = rep != null ? rep.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MulRepPacket> {

        public List<ByteString> rep;

        public Builder() {
        }

        public Builder(MulRepPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // Returns early on a null message, leaving rep null; otherwise the list is taken
            // through copyOf.
            this.rep = copyOf(message.rep);
        }

        public Builder rep(List<ByteString> rep) {
            this.rep = checkForNulls(rep);
            return this;
        }

        @Override
        public MulRepPacket build() {
            return new MulRepPacket(this);
        }
    }
}
