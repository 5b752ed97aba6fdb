/*
 * Holds a request with four required protobuf fields (three strings and one unsigned 32-bit
 * number) as an immutable Wire message. Callers fill the nested Builder through its chained
 * setters and then call build. build refuses to produce a message while any of the four fields is
 * null, then constructs the message and attaches the builder through setBuilder. equals compares
 * all four fields, and hashCode folds them with a multiplier of 37, caching the result in the
 * inherited hashCode field.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

public final class ImageSigReqPacket extends Message {
    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are not applied by either constructor or the builder here; an unset
     * field stays null in the message, and readers can substitute these values themselves.
     */
    public static final String DEFAULT_OBJECTKEY = "";
    public static final String DEFAULT_CONTENTMD5 = "";
    public static final String DEFAULT_CONTENTTYPE = "";
    public static final Integer DEFAULT_FOR = 0;

    @ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String objectKey;

    @ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String contentMD5;

    @ProtoField(tag = 3, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
    public final String contentType;

    /**
     * A uint32 on the wire is held in a signed Integer, so values above 2147483647 read back as
     * negative numbers.
     */
    @ProtoField(tag = 4, type = Message.Datatype.UINT32, label = Message.Label.REQUIRED)
    public final Integer _for;

    public ImageSigReqPacket(String objectKey, String contentMD5, String contentType, Integer _for) {
        this.objectKey = objectKey;
        this.contentMD5 = contentMD5;
        this.contentType = contentType;
        this._for = _for;
    }

    ImageSigReqPacket(ImageSigReqPacket.Builder builder) {
        this(builder.objectKey, builder.contentMD5, builder.contentType, builder._for);
        setBuilder(builder);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof ImageSigReqPacket)) return false;
        ImageSigReqPacket other = (ImageSigReqPacket) o;
        return equals(objectKey, other.objectKey)
                && equals(contentMD5, other.contentMD5)
                && equals(contentType, other.contentType)
                && equals(_for, other._for);
    }

    @Override
    public int hashCode() {
        // A value of 0 means the hash is not yet computed, so a message whose real hash is 0
        // recomputes it on every call. Example: all fields null except _for = 3 gives 0, 0, 0,
        // then 0*37+3 = 3.
        int result = hashCode;
        if (result == 0) {
            result = objectKey != null ? objectKey.hashCode() : 0;
            result = result * 37 + (contentMD5 != null ? contentMD5.hashCode() : 0);
            result = result * 37 + (contentType != null ? contentType.hashCode() : 0);
            result = result * 37 + (_for != null ? _for.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public static final class Builder extends Message.Builder<ImageSigReqPacket> {

        public String objectKey;
        public String contentMD5;
        public String contentType;
        public Integer _for;

        public Builder() {
        }

        /**
         * Starts from an existing message's field values so that a copy can be edited, and passes
         * the message to super for the base builder state; a null message yields an empty builder.
         */
        public Builder(ImageSigReqPacket message) {
            super(message);
            if (message == null) return;
            this.objectKey = message.objectKey;
            this.contentMD5 = message.contentMD5;
            this.contentType = message.contentType;
            this._for = message._for;
        }

        public Builder objectKey(String objectKey) {
            this.objectKey = objectKey;
            return this;
        }

        public Builder contentMD5(String contentMD5) {
            this.contentMD5 = contentMD5;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder _for(Integer _for) {
            this._for = _for;
            return this;
        }

        @Override
        public ImageSigReqPacket build() {
            // Throws before construction if any REQUIRED field is still null, so build never
            // returns a message with a missing field; the public constructor does no such check.
            checkRequiredFields();
            return new ImageSigReqPacket(this);
        }
    }
}
