/*
 * Defines, as constants only, the table name, dt_-prefixed column names, provider URI, MIME types
 * and projections for the district table. The class holds no state and carries no logic.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 区县表对应的数据定义
 */
final public class District implements BaseColumns {

    // Table name
    public static final String tableName = "tb_district";

    // Column name definition
    public static final String districtId = "dt_district_id"; // integer
    /**
     * Stored as dt_city_id, which differs from City's ct_city_id, so a query joining both tables
     * can name each column without an alias.
     */
    public static final String cityId = "dt_city_id"; // integer
    public static final String name = "dt_name";
    public static final String pinyinName = "dt_pinyin_name";
    public static final String postCode = "dt_post_code";

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/district");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.district";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.district";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Cursor indexes follow this order: _ID 0, districtId 1, cityId 2, name 3, pinyinName 4,
     * postCode 5.
     */
    public static final String[] fullProjection = new String[]{_ID, districtId, cityId, name, pinyinName, postCode};
}
