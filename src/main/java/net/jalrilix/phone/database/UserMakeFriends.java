/*
 * Defines, as constants only, the table name, columns, provider URI, MIME types and projections
 * for a friend-request table. Each row holds a user's id, nick, icon and contact text, plus a
 * type, an unread count and a refresh time. These column strings have no table prefix.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 添加好友表对应的数据定义
 */
final public class UserMakeFriends implements BaseColumns {

    // Table name
    public static final String tableName = "tb_usermakefriends";

    // Column name definition
    public static final String userId = "user_id"; // string不可改变
    public static final String nick = "nick"; // string
    public static final String icon = "icon"; // string不可改变
    public static final String contact = "contact"; // string
    public static final String type = "type"; // integer
    public static final String unread = "unread"; // integer
    /**
     * Uses the string fresh_t, the same string used by the refresh time columns in Activity2 and
     * UserWithChat. A query that joins these tables has to qualify it with the table name.
     */
    public static final String freshTime = "fresh_t";

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/usermakefriends");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.usermakefriends";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.usermakefriends";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Eight entries in declaration order: _ID 0, userId 1, nick 2, icon 3, contact 4, type 5,
     * unread 6, freshTime 7.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            userId,
            nick,
            icon,
            contact,
            type,
            unread,
            freshTime
    };
}
