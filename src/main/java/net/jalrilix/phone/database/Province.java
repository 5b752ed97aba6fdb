/*
 * Defines, as constants only, the table name, p_-prefixed column names, provider URI, MIME types
 * and projections for the province table, for use when building queries.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 省份表对应的数据定义
 */
final public class Province implements BaseColumns {

    // Table name
    public static final String tableName = "tb_province";

    // Column name definition
    public static final String provinceId = "p_province_id"; // integer
    public static final String name = "p_name";
    public static final String pinyinName = "p_pinyin_name";
    public static final String orderId = "p_order_id"; // integer

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/province");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.province";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.province";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Cursor indexes follow this order: _ID 0, provinceId 1, name 2, pinyinName 3, orderId 4.
     */
    public static final String[] fullProjection = new String[]{_ID, provinceId, name, pinyinName, orderId};
}
