/*
 * Protobuf message pairing a required upload path string with a repeated list of preview path
 * strings. The Builder collects both, and build insists that the upload path is set. The
 * constructor stores the list through immutableCopyOf, and equality and the cached hash cover both
 * fields.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoField;

import java.util.Collections;
import java.util.List;

public final class ImageSigRepPacket extends Message {

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_UPURL = "";
	public static final List<String> DEFAULT_PROURL = Collections.emptyList();

	/**
	 * 图片上传路径
	 */
	@ProtoField(tag = 1, type = Message.Datatype.STRING, label = Message.Label.REQUIRED)
	public final String upurl;

	/**
	 * 预览图片路径
	 */
	@ProtoField(tag = 2, type = Message.Datatype.STRING, label = Message.Label.REPEATED)
	public final List<String> prourl;

	public ImageSigRepPacket(String upurl, List<String> prourl) {
		this.upurl = upurl;
		this.prourl = immutableCopyOf(prourl);
	}

	ImageSigRepPacket(ImageSigRepPacket.Builder builder) {
		this(builder.upurl, builder.prourl);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof ImageSigRepPacket)) return false;
		ImageSigRepPacket o = (ImageSigRepPacket) other;
		return equals(upurl, o.upurl)
				&& equals(prourl, o.prourl);
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field. A null upurl counts as 0 and a null or empty
		// preview list as 1, so with no upurl and no previews the result is 0*37+1 = 1.
		int result = hashCode;
		if (result == 0) {
			result = upurl != null ? upurl.hashCode() : 0;
			result = result * 37 + (prourl != null ? prourl.hashCode() : 1);
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ImageSigRepPacket> {

		public String upurl;
		public List<String> prourl;

		public Builder() {
		}

		public Builder(ImageSigRepPacket message) {
			super(message);
			if (message == null) return;
			this.upurl = message.upurl;
			this.prourl = ImageSigRepPacket.copyOf(message.prourl);
		}

		public Builder upurl(String upurl) {
			this.upurl = upurl;
			return this;
		}

		public Builder prourl(List<String> prourl) {
			// checkForNulls screens the preview list for null elements before it is stored.
			this.prourl = checkForNulls(prourl);
			return this;
		}

		@Override
		public ImageSigRepPacket build() {
			// Throws while upurl is unset; an empty preview list is allowed.
			checkRequiredFields();
			return new ImageSigRepPacket(this);
		}
	}
}
