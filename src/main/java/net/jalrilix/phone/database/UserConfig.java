/*
 * Defines, as constants only, the table name, uc_-prefixed column names, provider URI, MIME types
 * and projections for per-user settings. A row ties userId to a default city and to integer
 * settings for message notification, tone, vibration, verification, contact recommendation,
 * stranger viewing and image mode.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 用户配置表对应的数据定义
 */
final public class UserConfig implements BaseColumns {

    // Table name
    public static final String tableName = "tb_user_config";

    // Column name definition
    public static final String userId = "uc_user_id"; // string
    public static final String defaultCity = "uc_default_city"; // integer 默认城市的areaId
    public static final String messageNotification = "uc_message_notification"; // integer
    public static final String displayMessageDetail = "uc_display_message_detail"; // integer
    public static final String messageTone = "uc_message_tone"; // integer
    public static final String messageVibrate = "uc_message_vibrate"; // integer
    public static final String needVerification = "uc_need_verification"; // integer
    public static final String recommendContacts = "uc_recommend_contacts"; // integer
    public static final String strangerView = "uc_stranger_view"; // integer
    public static final String imageMode = "uc_image_mode"; // integer

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/user_config");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.user_config";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.user_config";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Eleven entries: _ID and userId at 0 and 1, defaultCity at 2, then the settings from
     * messageNotification at 3 through imageMode at 10. This is every column declared above, in
     * declaration order, so code that reads by fixed index has to change if this order changes.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            userId,
            defaultCity,
            messageNotification,
            displayMessageDetail,
            messageTone,
            messageVibrate,
            needVerification,
            recommendContacts,
            strangerView,
            imageMode
    };
}
