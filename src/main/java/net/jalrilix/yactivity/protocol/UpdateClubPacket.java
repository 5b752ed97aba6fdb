/*
 * Wraps a single required Club as a Wire message under tag 1. Builder.build checks that club is
 * set, but the public constructor does not, so a packet built that way may carry null.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class UpdateClubPacket extends Message {

    private static final long serialVersionUID = 0L;

    @ProtoField(tag = 1, label = Message.Label.REQUIRED)
    public final Club club;

    public UpdateClubPacket(Club club) {
        this.club = club;
    }

    private UpdateClubPacket(UpdateClubPacket.Builder builder) {
        this(builder.club);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdateClubPacket)) return false;
        // Equality depends only on the club, compared with the null-tolerant helper from Message.
        return equals(club, ((UpdateClubPacket) other).club);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // The club's own hash is reused unchanged; a null club gives 0, which leaves the cache
            // unset.
            hashCode = club != null ? club.hashCode() : 0;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public static final class Builder extends Message.Builder<UpdateClubPacket> {

        public Club club;

        public Builder() {
        }

        public Builder(UpdateClubPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // Copies the reference from the message, so the builder starts from the same Club.
            this.club = message.club;
        }

        public Builder club(Club club) {
            this.club = club;
            return this;
        }

        @Override
        public UpdateClubPacket build() {
            checkRequiredFields();
            return new UpdateClubPacket(this);
        }
    }
}
