/*
 * Defines, as constants only, the table name, sh_-prefixed column names, provider URI, MIME types
 * and projections for a search history table. Each row holds a type, a keyword and the time it was
 * added.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 搜索历史表对应的数据定义
 */
final public class SearchHistory implements BaseColumns {

    // Table name
    public static final String tableName = "tb_search_history";

    // Column name definition
    public static final String type = "sh_type"; // integer
    public static final String keyword = "sh_keyword"; // text
    public static final String addTime = "sh_add_time"; // time

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/search_history");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.search_history";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.search_history";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Four entries: _ID at index 0, type at 1, keyword at 2 and addTime at 3.
     */
    public static final String[] fullProjection = new String[]{_ID, type, keyword, addTime};
}
