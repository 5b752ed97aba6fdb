/*
 * Defines, as constants only, the table name, column names, provider URI, MIME types and
 * projections for a store of keyword and content text with a creation time. Other code uses these
 * values to build its queries.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * App Info 表对应的数据定义
 */
final public class AppInfo implements BaseColumns {

    // Table name
    public static final String tableName = "tb_app_info";

    // Column name definition
    public static final String keyword = "ai_keyword"; // text
    public static final String content = "ai_content"; // text
    public static final String createTime = "ai_create_time"; // integer

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/app_info");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.app_info";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.app_info";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Four entries, so cursor index 0 is _ID, 1 is keyword, 2 is content and 3 is createTime.
     */
    public static final String[] fullProjection = new String[]{_ID, keyword, content, createTime};
}
