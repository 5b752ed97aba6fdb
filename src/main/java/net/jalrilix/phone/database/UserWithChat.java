/*
 * Defines, as constants only, the table name, unprefixed column names, provider URI, MIME types
 * and projections for the per-user chat list. Each row holds a user's id, nick and icon, the
 * message text, an unread count and a refresh time.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户和聊天信息对应表中的数据定义
 */
final public class UserWithChat implements BaseColumns {

    // Table name
    public static final String tableName = "tb_userwithchat";

    // Column name definition
    public static final String userId = "user_id"; // string不可改变
    public static final String userNick = "user_nick"; // string
    public static final String userIcon = "user_icon"; // string不可改变
    public static final String message = "message"; // string
    /**
     * The field name and the stored string differ, unreadCount against unread_n, so raw SQL has to
     * use unread_n.
     */
    public static final String unreadCount = "unread_n"; // integer
    public static final String freshTime = "fresh_t"; // time

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/userwithchat");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.userwithchat";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.userwithchat";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Seven entries: _ID 0, userId 1, userNick 2, userIcon 3, message 4, unreadCount 5, freshTime
     * 6.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            userId,
            userNick,
            userIcon,
            message,
            unreadCount,
            freshTime
    };
}
