/*
 * Defines, as constants only, the SQLite table name, column names, content URI, MIME types and
 * column lists for the activity table. Queries pass tableName and the column strings to SQLite,
 * and use contentUri with a content resolver. Cursors return columns in the order of whichever
 * projection array the caller picks. Implementing BaseColumns brings in _ID, so the row id column
 * is not declared here.
 */
package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 动态表对应的数据定义
 */
final public class Activity2 implements BaseColumns {

    // Table name
    public static final String tableName = "tb_activity";

    // Column name definition
    public static final String activityId = "activ_id"; // string不可改变
    public static final String userId = "user_id"; // string不可改变
    public static final String userMobile = "user_mobile"; // string不可改变
    public static final String userIcon = "user_icon";
    public static final String userNick = "user_nick";
    public static final String title = "title";
    public static final String image = "image";
    public static final String startTime = "start_t"; // time不可改变
    public static final String duration = "duration"; // integer不可改变
    public static final String personU = "person_u"; // string
    public static final String location = "location"; // string
    public static final String estimate = "estimate"; // integer
    public static final String freshTime = "fresh_t"; // time
    public static final String parted = "parted"; // integer
    public static final String unread = "unread"; // integer
    public static final String partors = "partors";
    public static final String otherData = "other_data";

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/activity");
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.activity";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.activity";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Eighteen entries, so a cursor built from it has columns 0 to 17, with _ID at index 0,
     * activityId at 1 and otherData at 17.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            activityId,
            userId,
            userMobile,
            userIcon,
            userNick,
            title,
            image,
            startTime,
            duration,
            personU,
            location,
            estimate,
            freshTime,
            parted,
            unread,
            partors,
            otherData
    };
    /**
     * Holds the columns of fullProjection in the same order but leaves out otherData. An index
     * from 0 to 16 therefore names the same column in cursors from either list; for example,
     * partors is 16 in both.
     */
    public static final String[] listProjection = new String[]{
            _ID,
            activityId,
            userId,
            userMobile,
            userIcon,
            userNick,
            title,
            image,
            startTime,
            duration,
            personU,
            location,
            estimate,
            freshTime,
            parted,
            unread,
            partors
    };
    /**
     * Activity2.noDisturb is read here before its declaration below. The qualified name makes that
     * forward reference legal, and because the field is a compile-time constant its value is
     * inlined, so the array gets "no_disturb" rather than null.
     */
    public static final String[] noDisturbProjection = new String[]{
            activityId,
            Activity2.noDisturb
    };
    /**
     * Appears only in noDisturbProjection and not in fullProjection or listProjection, so a read
     * with either of those lists never returns this column.
     */
    public static final String noDisturb = "no_disturb";
}
