/*
 * Holds one trip entry as a Wire message: an unsigned 32-bit number (seri), a required title, and
 * optional content and image strings, under tags 1 to 4. Builder collects the fields through
 * chained setters. Its build checks required fields before handing itself to the package-private
 * constructor, which copies the four values across. The DEFAULT_ constants are not applied here,
 * so a field left unset stays null in the built message.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class Trip extends Message {

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_SERI = 0;
    public static final String DEFAULT_TITLE = "";
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_IMAGE = "";

    /**
     * Declared UINT32 on the wire but held in a signed Integer, so values above Integer.MAX_VALUE
     * appear negative in Java.
     */
    @ProtoField(tag = 1, type = Message.Datatype.UINT32)
    public final Integer seri;

    /**
     * title is the only required field. Trip.Builder.build checks it; the public constructor does
     * not.
     */
    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String title;

    @ProtoField(tag = 3, type = Message.Datatype.STRING)
    public final String content;

    @ProtoField(tag = 4, type = Message.Datatype.STRING)
    public final String image;

    public Trip(Integer seri, String title, String content, String image) {
        this.seri = seri;
        this.title = title;
        this.content = content;
        this.image = image;
    }

    Trip(Trip.Builder builder) {
        this(builder.seri, builder.title, builder.content, builder.image);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Trip)) return false;
        Trip o = (Trip) other;
        // Compares all four fields in tag order; a pair that is null on both sides still matches.
        return equals(seri, o.seri)
                && equals(title, o.title)
                && equals(content, o.content)
                && equals(image, o.image);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = seri != null ? seri.hashCode() : 0;
            // Each field folds in as result * 37 plus its hash, with null adding 0; for seri = 1
            // and every string null the result is 1*37*37*37 = 50653.
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (content != null ? content.hashCode() : 0);
            result = result * 37 + (image != null ? image.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<Trip> {
        public Integer seri;

        public String title;

        public String content;

        public String image;

        public Builder() {
        }

        public Builder(Trip message) {
            super(message);
            // A null message leaves every field unset, the same state as the no-argument
            // constructor.
            if (message == null) return;
            this.seri = message.seri;
            this.title = message.title;
            this.content = message.content;
            this.image = message.image;
        }

        @Override
        public Trip build() {
            checkRequiredFields();
            return new Trip(this);
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        public Builder image(String image) {
            this.image = image;
            return this;
        }

        public Builder seri(Integer seri) {
            this.seri = seri;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }
    }
}
