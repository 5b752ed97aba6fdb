package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message$Builder;

import java.util.List;

public final class ImageSigRepPacket$Builder extends Message$Builder<ImageSigRepPacket> {

	public String upurl;
	public List<String> prourl;

	public ImageSigRepPacket$Builder() {
	}

	public ImageSigRepPacket$Builder(ImageSigRepPacket message) {
		super(message);
		if (message == null) return;
		this.upurl = message.upurl;
		// prourl goes through copyOf, while upurl is assigned directly.
		this.prourl = ImageSigRepPacket.copyOf(message.prourl);
	}

	public ImageSigRepPacket$Builder upurl(String upurl) {
		this.upurl = upurl;
		return this;
	}

	public ImageSigRepPacket$Builder prourl(List<String> prourl) {
		this.prourl = checkForNulls(prourl);
		return this;
	}

	@Override
	public ImageSigRepPacket build() {
		// upurl is REQUIRED, so it is checked before construction.
		checkRequiredFields();
		return new ImageSigRepPacket(this);
	}
}
