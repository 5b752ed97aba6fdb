/*
 * Defines, as constants only, the table name, ct_-prefixed column names, provider URI, MIME types
 * and projections for the city table. The prefix keeps these column strings apart from those of
 * the province and district tables.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 城市表对应的数据定义
 */
final public class City implements BaseColumns {

    // Table name
    public static final String tableName = "tb_city";

    // Column name definition
    public static final String cityId = "ct_city_id"; // integer
    /**
     * The string is ct_province_id, while Province's column is p_province_id, so the two names do
     * not clash when both tables appear in one query.
     */
    public static final String provinceId = "ct_province_id"; // integer
    public static final String name = "ct_name";
    public static final String pinyinName = "ct_pinyin_name";
    public static final String areaCode = "ct_area_code"; // integer

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/city");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.city";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.city";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Cursor indexes follow this order: _ID 0, cityId 1, provinceId 2, name 3, pinyinName 4,
     * areaCode 5.
     */
    public static final String[] fullProjection = new String[]{_ID, cityId, provinceId, name, pinyinName, areaCode};
}
