/*
 * ShareArticPacket is an immutable Wire message wrapping one required nested Article, created
 * directly or through its Builder. build() verifies that the article is set before calling the
 * private constructor, which hands the builder to the base class. Equality and hashing pass
 * straight through to the Article.
 */
package net.jalrilix.yactivity.protocol;

import com.squareup.wire.Message;

public final class ShareArticPacket extends Message {

	private static final long serialVersionUID = 0L;

	@com.squareup.wire.ProtoField(tag = 1, label = com.squareup.wire.Message.Label.REQUIRED)
	public final Article article;

	/**
	 * Stores the article as given and skips the required-field check, so this constructor is the
	 * only way to get a packet with a null article.
	 */
	public ShareArticPacket(Article article) {

		this.article = article;
	}

	private ShareArticPacket(net.jalrilix.yactivity.protocol.ShareArticPacket.Builder builder) {
		this(builder.article);
		setBuilder(builder);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) return true;
		if (!(o instanceof net.jalrilix.yactivity.protocol.ShareArticPacket)) return false;
		net.jalrilix.yactivity.protocol.ShareArticPacket other = (net.jalrilix.yactivity.protocol.ShareArticPacket) o;
		return equals(article, other.article);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// Caches the Article's hash. If that hash is 0, or article is null, it is recomputed
			// on every call.
			result = article != null ? article.hashCode() : 0;
			hashCode = result;
		}
		return result;
	}

	public static final class Builder extends Message.Builder<ShareArticPacket> {

		public Article article;

		public Builder() {
		}

		public Builder(ShareArticPacket message) {
			super(message);
			if (message == null) {
				return;
			}
			this.article = message.article;
		}

		public Builder article(Article article) {
			this.article = article;
			return this;
		}

		@Override
		public ShareArticPacket build() {
			// Throws IllegalStateException when article is null, so an empty builder never
			// produces a packet.
			checkRequiredFields();
			return new ShareArticPacket(this);
		}
	}
}
