/*
 * Defines, as constants only, the table name, fd_-prefixed column names, provider URI, MIME types
 * and projections for the friend table. A row pairs userId with friendId and stores the friend's
 * names, each with a pinyin column beside it, along with profile fields. Callers choose
 * idProjection, friendIdProjection or fullProjection depending on how much of a row they need.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 好友表对应的数据定义
 */
final public class Friend2 implements BaseColumns {

    // Table name
    public static final String tableName = "tb_friend";
    // Column name definition
    public static final String userId = "fd_user_id"; // string
    public static final String friendId = "fd_friend_id"; // string
    public static final String nickName = "fd_nick_name";
    public static final String nickNamePinyin = "fd_nick_name_pinyin";
    public static final String caption = "fd_caption";
    public static final String captionPinyin = "fd_caption_pinyin";
    public static final String contactName = "fd_contact_name";
    public static final String contactNamePinyin = "fd_contact_name_pinyin";
    public static final String avatar = "fd_avatar";
    public static final String signature = "fd_signature";
    public static final String gender = "fd_gender"; // integer
    public static final String state = "fd_state"; // integer
    public static final String remark = "fd_remark";
    public static final String mobile = "fd_mobile";
    /**
     * The fd_ prefix keeps this column string from being the bare SQL keyword GROUP, which SQLite
     * would otherwise need quoted.
     */
    public static final String group = "fd_group";
    public static final String createTime = "fd_create_time";

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/friend");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.friend";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.friend";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Yields a cursor with a single column, friend id at index 0, so callers can collect ids
     * without reading whole rows.
     */
    public static final String[] friendIdProjection = new String[]{friendId};
    /**
     * Seventeen entries covering _ID and all sixteen columns declared above, in declaration order.
     * For example, nickName is index 3, gender 11 and createTime 16.
     */
    public static final String[] fullProjection = new String[]{_ID, userId, friendId, nickName, nickNamePinyin,
            caption, captionPinyin, contactName, contactNamePinyin, avatar, signature, gender, state, remark, mobile, group, createTime};
}
