package net.jalrilix.phone.database;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Message表对应的数据定义
 */
final public class Message2 implements BaseColumns {

    // Table name
    public static final String tableName = "tb_message";

    // Column name definition
    public static final String msgId = "msg_id"; // string不可改变
    public static final String publisher = "publisher"; // string不可改变
    public static final String msgType = "msg_type"; // integer不可改变
    public static final String publishTime = "publish_t"; // integer不可改变
    public static final String anotherType = "another_type"; // integer不可变
    public static final String anotherId = "another_id"; // string不可改变
    public static final String selfSaid = "self_said"; // string不可改变
    public static final String message = "message"; // string不可改变

    // uri, id, type
    public static final Uri contentUri = Uri.parse("content://net.jalrilix.phone/message");
    /**
     * The dir type covers a set of rows and the item type one row, both under the vnd.jalrilix.
     * prefix used by every table class here.
     */
    public static final String contentTypeDir = "vnd.android.cursor.dir/vnd.jalrilix.message";
    public static final String contentTypeItem = "vnd.android.cursor.item/vnd.jalrilix.message";

    // Projections
    public static final String[] idProjection = new String[]{_ID};
    /**
     * Nine columns with _ID at index 0 and message at 8. Index-based reads break if entries move
     * or are inserted.
     */
    public static final String[] fullProjection = new String[]{
            _ID,
            msgId,
            publisher,
            msgType,
            publishTime,
            anotherType,
            anotherId,
            selfSaid,
            message
    };
}
