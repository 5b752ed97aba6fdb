/*
 * Wraps one required Feedback message at tag 1 in an immutable Wire message, created directly or
 * through a Builder whose build() checks that fb is set. Equality and hashing defer entirely to
 * the nested Feedback.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class FeedbackPacket extends Message
{

    public FeedbackPacket(Feedback feedback)
    {
        fb = feedback;
    }

    private FeedbackPacket(FeedbackPacket.Builder builder)
    {
        this(builder.fb);
        setBuilder(builder);
    }

    public boolean equals(Object obj)
    {
        return obj != this ? obj instanceof FeedbackPacket ? equals(fb, ((FeedbackPacket)obj).fb) : false : true;
    }

    public int hashCode()
    {
        int i = hashCode;
        if(i == 0)
        {
            int j;
            if(fb != null)
                j = fb.hashCode();
            else
                j = 0;
            // The packet's hash is just the nested Feedback's hash, so a packet and its Feedback
            // share one hash value.
            i = j;
            hashCode = i;
        }
        return i;
    }

    @ProtoField(
        tag = 1,
        label = com.squareup.wire.Message.Label.REQUIRED
    )
    public final Feedback fb;

    private static final long serialVersionUID = 0L;

    public static final class Builder extends Message.Builder<FeedbackPacket> {

        public Feedback fb;

        public Builder() {
        }

        public Builder(FeedbackPacket message) {
            super(message);
            if (message == null) {
                return;
            }
            // Copies the reference, so the builder and the source packet share one Feedback
            // instance.
            this.fb = message.fb;
        }

        public Builder fb(Feedback fb) {
            this.fb = fb;
            return this;
        }

        @Override
        public FeedbackPacket build() {
            // Checks only that fb is non-null; the nested Feedback's content is not checked again
            // here, so a Feedback made with its public constructor can bring null content into the
            // packet.
            checkRequiredFields();
            return new FeedbackPacket(this);
        }
    }
}
