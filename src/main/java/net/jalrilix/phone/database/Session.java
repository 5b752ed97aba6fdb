/*
 * Defines, as constants only, the table name, columns, provider URI, MIME types and projections
 * for the session table. It holds a user id, an online flag, three cookie strings and an access
 * time. Its userId string, u_user_id, is the same string as User.userId, so a query that touches
 * both tables must qualify that column with the table name.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * session表对应的数据定义
 */
final public class Session implements BaseColumns {

    // Table name
    public static final String tableName = "tb_session";

    // Column name definition
    public static final String userId = "u_user_id"; // string不可改变
    public static final String online = "u_online"; // integer不可改变
    public static final String bCookie = "u_b_cookie";
    public static final String uCookie = "u_u_cookie";
    public static final String tCookie = "u_t_cookie";
    public static final String accessTime = "u_access_t"; // time

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/session");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.session";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.session";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Returns only the access time column, at cursor index 0, for reads that need nothing else
     * from the row.
     */
    public static final String[] accessTimeProjection = new String[]{accessTime};
    /**
     * Seven entries in declaration order: _ID 0, userId 1, online 2, bCookie 3, uCookie 4, tCookie
     * 5, accessTime 6.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            userId,
            online,
            bCookie,
            uCookie,
            tCookie,
            accessTime
    };
}
