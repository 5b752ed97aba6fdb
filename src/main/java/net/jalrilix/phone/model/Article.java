/*
 * Client model of a posted article, built from a server ArticleEx and passed between Android
 * components as a Parcelable. fromArticleEx flattens the protocol article and its praise list into
 * public fields. It turns the time in seconds into milliseconds plus a year and month, and derives
 * up to nine resized thumbnail URLs from the full image list. writeToParcel and the Parcel
 * constructor must list fields in the same order. praiseUsers, number and category are not
 * written, so they come back empty or zero after a round trip.
 */
package net.jalrilix.phone.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ArticleEx;
import net.jalrilix.yactivity.protocol.UserBrief;

public class Article implements Parcelable {

	public String userId;
	public String nickName;
	public String avatar;
	public String articleId;
	public int dateYear;
	public int dateMonth;
	public String location;
	public String title;
	public String description;
	public long timestamp;
	public int referType;
	public String referId;
	public int praiseCount;
	public int commentCount;
	/**
	 * The three lists are final and created in every constructor, so callers can add to them
	 * without null checks.
	 */
	public final ArrayList<String> thumbnails;
	public final ArrayList<String> images;
	public final ArrayList<UserBrief> praiseUsers;
	public boolean shared;
	public int state;
	public int number;
	public int category;

	public Article() {
		this.thumbnails = new ArrayList<String>();
		this.images = new ArrayList<String>();
		this.praiseUsers = new ArrayList<UserBrief>();
	}

	/**
	 * Sets scalar fields only; all three lists start empty.
	 */
	public Article(String userId, String nickName, String avatar,
			String articleId, int dateYear, int dateMonth, String location,
			String title, String description, long timestamp, int referType,
			String referId, int commentCount, int praiseCount, boolean shared,
			int state) {
		this.thumbnails = new ArrayList<String>();
		this.images = new ArrayList<String>();
		this.praiseUsers = new ArrayList<UserBrief>();

		this.userId = userId;
		this.nickName = nickName;
		this.avatar = avatar;
		this.articleId = articleId;
		this.dateYear = dateYear;
		this.dateMonth = dateMonth;
		this.location = location;
		this.title = title;
		this.description = description;
		this.timestamp = timestamp;
		this.referType = referType;
		this.referId = referId;
		this.commentCount = commentCount;
		this.praiseCount = praiseCount;
		this.shared = shared;
		this.state = state;
	}

	/**
	 * Reads in exactly the order writeToParcel writes. Moving one read misaligns every later
	 * field.
	 */
	Article(Parcel input) {
		this.thumbnails = new ArrayList<String>();
		this.images = new ArrayList<String>();
		this.praiseUsers = new ArrayList<UserBrief>();

		this.userId = input.readString();
		this.nickName = input.readString();
		this.avatar = input.readString();
		this.articleId = input.readString();
		this.dateYear = input.readInt();
		this.dateMonth = input.readInt();
		this.location = input.readString();
		this.title = input.readString();
		this.description = input.readString();
		this.timestamp = input.readLong();
		this.referType = input.readInt();
		this.referId = input.readString();
		this.praiseCount = input.readInt();
		this.commentCount = input.readInt();
		input.readStringList(this.thumbnails);
		input.readStringList(this.images);
		this.shared = (input.readInt() == 1);
		this.state = input.readInt();
	}

	/**
	 * Android looks up this static CREATOR field to rebuild an Article from a Parcel.
	 */
	public static final Parcelable.Creator<Article> CREATOR = new ArticleCreator();

	/**
	 * Returns null for a null aex. When aex.article is null, the result keeps only the praise
	 * users and default field values.
	 */
	public static final Article fromArticleEx(ArticleEx aex, float scale) {
		Article article = null;
		if (aex != null) {
			article = new Article();
			net.jalrilix.yactivity.protocol.Article src = aex.article;
			List<UserBrief> praises = aex.praises.user;
			if (src != null) {
				article.userId = src.uid;
				article.nickName = src.nick;
				article.avatar = src.icon;
				article.articleId = src.artid;
				// Only the first location's name is kept; a null or empty list leaves location
				// null.
				if (src.location != null && src.location.size() > 0) {
					article.location = src.location.get(0).location;
				}
				article.title = src.title;
				// tm is in seconds. Multiplying by 1000L makes the product a long, so
				// 1,500,000,000 s becomes 1,500,000,000,000 ms without int overflow. Year and
				// month are then taken from that millisecond value.
				article.timestamp = (NumberUtils.unbox(src.tm) * 1000L);
				article.dateYear = TimeUtils.getYear(article.timestamp);
				article.dateMonth = TimeUtils.getMonth(article.timestamp);
				article.description = src.desc;
				article.referType = src.referType.getValue();
				article.referId = src.referId;
				article.commentCount = NumberUtils.unbox(src.commentN);
				article.praiseCount = NumberUtils.unbox(src.praiseN);
				List<String> images = src.image;
				article.images.addAll(images);
				article.shared = src.shared;
				article.state = src.state.getValue();

				// Thumbnails cover at most the first nine images, each resized to a square of 72 x
				// scale pixels. With scale 2.0 and twelve images, nine 144x144 URLs are built,
				// while images keeps all twelve originals.
				int n = images.size();
				if (n > 9)
					n = 9;
				for (int i = 0; i < n; i++) {
					article.thumbnails.add(ImageUtils.buildResizedUrl(images.get(i),
							(int) (72.0F * scale), (int) (72.0F * scale), 90));
				}
			}

			// Praise users are copied even when src is null.
			if ((praises != null) && (praises.size() > 0)) {
				article.praiseUsers.addAll(praises);
			}
		}
		return article;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.userId);
		dest.writeString(this.nickName);
		dest.writeString(this.avatar);
		dest.writeString(this.articleId);
		dest.writeInt(this.dateYear);
		dest.writeInt(this.dateMonth);
		dest.writeString(this.location);
		dest.writeString(this.title);
		dest.writeString(this.description);
		dest.writeLong(this.timestamp);
		dest.writeInt(this.referType);
		dest.writeString(this.referId);
		dest.writeInt(this.praiseCount);
		dest.writeInt(this.commentCount);
		dest.writeStringList(this.thumbnails);
		dest.writeStringList(this.images);
		dest.writeInt(this.shared ? 1 : 0);
		dest.writeInt(this.state);
	}
}
