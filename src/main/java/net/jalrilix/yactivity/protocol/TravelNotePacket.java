/*
 * Wraps one required TravelNoteEx as a Wire protobuf message under tag 1. Instances come either
 * from the public constructor, which accepts a null note, or from Builder.build, which refuses to
 * build until note is set.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class TravelNotePacket extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, label = Message.Label.REQUIRED)
    public final TravelNoteEx note;

    public TravelNotePacket(TravelNoteEx note) {
        this.note = note;
    }

    private TravelNotePacket(TravelNotePacket.Builder builder) {
        this(builder.note);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TravelNotePacket)) return false;
        // Compares only the note, using Message's null-tolerant equals helper, so two packets that
        // both hold null are equal.
        return equals(note, ((TravelNotePacket) other).note);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks an uncomputed cache; a null note hashes to 0, so in that case the hash is
        // recomputed on every call.
        if (hashCode == 0) {
            hashCode = note != null ? note.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<TravelNotePacket> {

        public TravelNoteEx note;

        public Builder() {
        }

        public Builder(TravelNotePacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.note = message.note;
        }

        public Builder note(TravelNoteEx note) {
            this.note = note;
            return this;
        }

        @Override
        public TravelNotePacket build() {
            checkRequiredFields();
            return new TravelNotePacket(this);
        }
    }
}
