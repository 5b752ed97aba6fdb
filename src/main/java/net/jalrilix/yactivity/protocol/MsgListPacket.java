/*
 * Wraps a repeated list of Message_ under tag 1 as one Wire message, with a Builder that gathers
 * the list and equals and hashCode that depend on it alone.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class MsgListPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<Message_> DEFAULT_LIST = Collections.emptyList();

    @ProtoField(label = Message.Label.REPEATED, messageType = Message_.class, tag = 1)
    public final List<Message_> list;

    public MsgListPacket(List<Message_> list) {
        // Both construction paths end here, routing the list through immutableCopyOf.
        this.list = immutableCopyOf(list);
    }

    /**
     * Private, so a builder reaches this class only through Builder.build.
     */
    private MsgListPacket(MsgListPacket.Builder builder) {
        this(builder.list);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MsgListPacket)) return false;
        return equals(list, ((MsgListPacket) o).list);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Null and an empty list both give 1, since List.hashCode of an empty list is 1; a
            // result of 0 is never cached and is recomputed on each call.
            result = list != null ? list.hashCode() : 1;
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<MsgListPacket> {

        public List<Message_> list;

        public Builder() {
        }

        public Builder(MsgListPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // A null message returns early and leaves list null; otherwise the list is taken
            // through copyOf.
            this.list = copyOf(message.list);
        }

        public Builder list(List<Message_> list) {
            this.list = checkForNulls(list);
            return this;
        }

        @Override
        public MsgListPacket build() {
            return new MsgListPacket(this);
        }
    }
}
