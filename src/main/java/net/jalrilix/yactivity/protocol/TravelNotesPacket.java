/*
 * Carries a repeated list of TravelNoteEx under tag 1 as a Wire message. The constructor stores
 * the result of immutableCopyOf rather than the caller's list. The builder makes no required-field
 * check because a repeated field can be left empty.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class TravelNotesPacket extends Message {

    private static final long serialVersionUID = 0L;

    public static final List<TravelNoteEx> DEFAULT_NOTE = Collections.emptyList();

    @ProtoField(tag = 1, label = Message.Label.REPEATED, messageType = TravelNoteEx.class)
    public final List<TravelNoteEx> note;

    public TravelNotesPacket(List<TravelNoteEx> note) {
        this.note = immutableCopyOf(note);
    }

    private TravelNotesPacket(TravelNotesPacket.Builder builder) {
        this(builder.note);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof TravelNotesPacket)) return false;
        return equals(note, ((TravelNotesPacket) other).note);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null list hashes to 1, the same as an empty List, so both cases cache the value 1
            // after the first call.
            hashCode = note != null ? note.hashCode() : 1;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<TravelNotesPacket> {

        public List<TravelNoteEx> note;

        public Builder() {
        }

        public Builder(TravelNotesPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            this.note = copyOf(message.note);
        }

        public Builder note(List<TravelNoteEx> note) {
            // Every list set through this method passes through checkForNulls, but assigning the
            // public field directly skips that step.
            this.note = checkForNulls(note);
            return this;
        }

        @Override
        public TravelNotesPacket build() {
            return new TravelNotesPacket(this);
        }
    }
}
