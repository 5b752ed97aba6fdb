package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

/**
 * Mutable staging for ImageSigReqPacket. Setters only assign and return this for chaining, with no
 * checks.
 */
public final class ImageSigReqPacket$Builder extends Message$Builder<ImageSigReqPacket> {

    public String objectKey;
    public String contentMD5;
    public String contentType;
    public Integer _for;

    public ImageSigReqPacket$Builder() {
    }

    public ImageSigReqPacket$Builder(ImageSigReqPacket message) {
        super(message);
        // A null message leaves every field null, the same as the no-arg builder.
        if (message == null) return;
        this.objectKey = message.objectKey;
        this.contentMD5 = message.contentMD5;
        this.contentType = message.contentType;
        this._for = message._for;
    }

    public ImageSigReqPacket$Builder objectKey(String objectKey) {
        this.objectKey = objectKey;
        return this;
    }

    public ImageSigReqPacket$Builder contentMD5(String contentMD5) {
        this.contentMD5 = contentMD5;
        return this;
    }

    public ImageSigReqPacket$Builder contentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ImageSigReqPacket$Builder _for(Integer _for) {
        this._for = _for;
        return this;
    }

    @Override
    public ImageSigReqPacket build() {
        // If any REQUIRED field is still null, build fails here instead of producing a partial
        // message.
        checkRequiredFields();
        return new ImageSigReqPacket(this);
    }
}
