/*
 * Client model of one friend relation. It is filled in one of three ways: from the friend content
 * provider or database through a fixed column order, from a server UserObj, or from a Parcel. The
 * query helpers build an IN clause with one bound placeholder per id and pass the user id first,
 * then the ids, in the same order as the question marks. fromUserObj fills display names and their
 * pinyin forms, which getCaptionInitial and getNameInitial read. type, checked, sectionPosition
 * and listPosition are list-display state that neither the cursor nor the parcel carries.
 */
package net.jalrilix.phone.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.PinyinUtil;
import net.jalrilix.yactivity.protocol.UserObj;

public class Friend implements Parcelable {
	public int id;
	public String userId;
	public String friendId;
	public String namePinyin;
	public String captionPinyin;
	public String nickNamePinyin;
	public String remark;
	public String mobile;
	public String group;
	public String nickName;
	public String caption;
	public String avatar;
	public String signature;
	public String name;
	public int flag;
	public int sex;
	public long createTime;
	/** Shown on the friend card. No packet or column carries it, so it is not parcelled. */
	public double score;

	/** 0 好友类型 1 联系人分组类型 */
	public int type = TYPE_FRIEND;

	public boolean checked = false;

	/** 当type=TYPE_GROUP时，表示List中的结序号 */
	public int sectionPosition;

	/** ListView中位置 */
	public int listPosition;

	/**
	 * Values for type, telling friend rows apart from group, header and footer rows in a list.
	 */
	public static final int TYPE_FRIEND = 0;
	public static final int TYPE_GROUP = 1;
	public static final int TYPE_HEADER = 2;
	public static final int TYPE_FOOTER = 3;

	public static final int CHECK_NONE = 0;
	public static final int CHECK_ALL = 1;

	/**
	 * The query ends inside an open IN list. countFriends appends the placeholders and the closing
	 * parenthesis.
	 */
	public static String COUNT_QUERY = "SELECT COUNT(fd_friend_id) AS friendN FROM tb_friend "
			+ "WHERE fd_user_id=? AND fd_friend_id IN (";

	public Friend() {

	}

	/**
	 * Field order mirrors writeToParcel exactly. score and the list-display fields are not read.
	 */
	Friend(Parcel input) {
		this.id = input.readInt();
		this.userId = input.readString();
		this.friendId = input.readString();
		this.name = input.readString();
		this.namePinyin = input.readString();
		this.nickName = input.readString();
		this.nickNamePinyin = input.readString();
		this.caption = input.readString();
		this.captionPinyin = input.readString();
		this.avatar = input.readString();
		this.signature = input.readString();
		this.sex = input.readInt();
		this.flag = input.readInt();
		this.remark = input.readString();
		this.mobile = input.readString();
		this.group = input.readString();
		this.createTime = input.readLong();
	}

	public static final Parcelable.Creator<Friend> CREATOR = new FriendCreator();

	/** One "?" per id, so the ids are bound instead of spliced into the SQL. */
	private static String placeholders(int count) {
		return TextUtils.join(",", Collections.nCopies(count, "?"));
	}

	/**
	 * args[0] binds fd_user_id, the first placeholder, so the ids start at index 1. User "u1" with
	 * ids ["a","b"] gives {"u1","a","b"} for "fd_user_id=? AND fd_friend_id IN (?,?)".
	 */
	private static String[] selectionArgs(String userId,
			ArrayList<String> friendIds) {
		String[] args = new String[friendIds.size() + 1];
		args[0] = userId;
		for (int i = 0; i < friendIds.size(); i++) {
			args[i + 1] = String.valueOf(friendIds.get(i));
		}
		return args;
	}

	/**
	 * 提供了一个快速获取一组用户好友关系的方法。 但是它只是返回已经是好友的好友关系。如果不在返回的结果中，则用户不是他的好友。
	 */
	public static HashMap<String, Friend> queryMap(String userId,
			ArrayList<String> friendIds, Context context) {
		// Rows are keyed by friendId, so a repeated friendId keeps the last row read. A null
		// cursor yields an empty map.
		Cursor c = context.getContentResolver().query(
				net.jalrilix.phone.database.Friend2.contentUri,
				net.jalrilix.phone.database.Friend2.fullProjection,
				"fd_user_id=? AND fd_friend_id IN ("
						+ placeholders(friendIds.size()) + ")",
				selectionArgs(userId, friendIds), null);

		HashMap<String, Friend> result = new HashMap<String, Friend>();
		if (c != null) {
			while (c.moveToNext()) {
				Friend f = Friend.fromCursor(c);
				result.put(f.friendId, f);
			}
			c.close();
		}
		return result;
	}

	/**
	 * Reads columns by position, so it works only on cursors whose columns come in this order, 0
	 * to 16. The queries here request Friend2.fullProjection for that reason. Changing that
	 * projection means changing these indices too.
	 */
	public static final Friend fromCursor(Cursor c) {
		Friend f = new Friend();
		f.id = c.getInt(0);
		f.userId = c.getString(1);
		f.friendId = c.getString(2);
		f.nickName = c.getString(3);
		f.nickNamePinyin = c.getString(4);

		f.caption = c.getString(5);
		f.captionPinyin = c.getString(6);

		f.name = c.getString(7);
		f.namePinyin = c.getString(8);

		f.avatar = c.getString(9);
		f.signature = c.getString(10);
		f.sex = c.getInt(11);
		f.flag = c.getInt(12);
		f.remark = c.getString(13);
		f.mobile = c.getString(14);
		f.group = c.getString(15);
		f.createTime = c.getLong(16);
		return f;
	}

	/**
	 * Returns the first matching row. Returns null when nothing matches or the resolver gives no
	 * cursor.
	 */
	public static Friend queryOne(String userId, String friendId, Context ctx) {
		Friend friend = null;
		Cursor c = ctx.getContentResolver().query(
				net.jalrilix.phone.database.Friend2.contentUri,
				net.jalrilix.phone.database.Friend2.fullProjection,
				"fd_user_id=? AND fd_friend_id=?",
				new String[] { userId, friendId }, null);
		if (c != null) {
			if (c.moveToNext()) {
				friend = Friend.fromCursor(c);
			}
			c.close();
		}
		return friend;
	}

	/**
	 * Returns null for a null uo. id, userId, caption, captionPinyin, remark and group stay unset
	 * for the caller to fill.
	 */
	public static final Friend fromUserObj(UserObj uo, float scale) {
		Friend friend = null;
		if (uo != null) {
			friend = new Friend();
			friend.friendId = uo.uid;
			String n = uo.aname;
			// An empty name falls back to a fixed default name with a fixed uppercase pinyin. A
			// name containing any Chinese character goes through PinyinUtil; any other name is
			// just uppercased, so "Tom" gives "TOM".
			if (TextUtils.isEmpty(n)) {
				friend.name = "途说用户";
				friend.namePinyin = "TUSHUOYONGHU";
			} else {
				friend.name = n;
				if (NumberUtils.countChineseChars(n) > 0) {
					friend.namePinyin = PinyinUtil.toPinyin(n);
				} else {
					friend.namePinyin = n.toUpperCase();
				}
			}

			// Nickname follows the same three cases as name.
			String nick = uo.nick;
			if (TextUtils.isEmpty(nick)) {
				friend.nickName = "途说用户";
				friend.nickNamePinyin = "TUSHUOYONGHU";
			} else {
				friend.nickName = nick;
				if (NumberUtils.countChineseChars(nick) > 0) {
					friend.nickNamePinyin = PinyinUtil.toPinyin(nick);
				} else {
					friend.nickNamePinyin = nick.toUpperCase();
				}
			}

			// The avatar URL is resized to a square of 48 x scale pixels, 96x96 at scale 2.0. A
			// null icon stays null.
			friend.avatar = uo.icon == null ? null : ImageUtils.buildResizedUrl(uo.icon, (int) (48.0F * scale),
					(int) (48.0F * scale), 90);
			friend.mobile = uo.mobile;
			// A null signature becomes an empty string.
			friend.signature = (uo.sign == null ? "" : uo.sign);
			friend.createTime = NumberUtils.unbox(uo.create_t);
			friend.sex = NumberUtils.unbox(uo.sex);
		}
		return friend;
	}

	/**
	 * Counts through a raw query on the readable database instead of the content resolver. The
	 * single COUNT row supplies the result, and 0 is kept if no row comes back.
	 */
	public static int countFriends(String userId, ArrayList<String> friendIds,
			Context ctx) {
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper
				.getInstance(ctx);

		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(COUNT_QUERY + placeholders(friendIds.size()) + ")",
				selectionArgs(userId, friendIds));
		int count = 0;
		if (c.moveToNext()) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	/**
	 * Falls back to nickNamePinyin when captionPinyin is empty. Whichever string is chosen must be
	 * non-empty, since charAt(0) throws on "" or null.
	 */
	public final char getCaptionInitial() {
		if (TextUtils.isEmpty(this.captionPinyin)) {
			return this.nickNamePinyin.charAt(0);
		}
		return this.captionPinyin.charAt(0);
	}

	/**
	 * The test is on name but the character comes from namePinyin, so the two must be set
	 * together, as fromUserObj does.
	 */
	public final char getNameInitial() {
		if (TextUtils.isEmpty(this.name)) {
			return this.nickNamePinyin.charAt(0);
		}
		return this.namePinyin.charAt(0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String toString() {
		return "Friend{" + "mType=" + type + ", mChecked=" + checked
				+ ", mSectionPosition=" + sectionPosition + ", mListPosition="
				+ listPosition + ", mId=" + id + ", mUserId='" + userId + '\''
				+ ", mFriendId='" + friendId + '\'' + ", mNickName='"
				+ nickName + '\'' + ", mNickNamePinyin='" + nickNamePinyin
				+ '\'' + ", mCaption='" + caption + '\'' + ", mCaptionPinyin='"
				+ captionPinyin + '\'' + ", mAvatar='" + avatar + '\''
				+ ", mSignature='" + signature + '\'' + ", mRemark='" + remark
				+ '\'' + ", mMobile='" + mobile + '\'' + ", mGroup='" + group
				+ '\'' + ", mCreateTime=" + createTime + '}';
	}

	/**
	 * Order must stay in step with the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.id);
		dest.writeString(this.userId);
		dest.writeString(this.friendId);
		dest.writeString(this.name);
		dest.writeString(this.namePinyin);
		dest.writeString(this.nickName);
		dest.writeString(this.nickNamePinyin);
		dest.writeString(this.caption);
		dest.writeString(this.captionPinyin);
		dest.writeString(this.avatar);
		dest.writeString(this.signature);
		dest.writeInt(this.sex);
		dest.writeInt(this.flag);
		dest.writeString(this.remark);
		dest.writeString(this.mobile);
		dest.writeString(this.group);
		dest.writeLong(this.createTime);
	}
}
