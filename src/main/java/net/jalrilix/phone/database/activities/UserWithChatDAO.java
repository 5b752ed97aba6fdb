/*
 * Keeps one MessageSummary row per chat partner in tb_userwithchat through the UserWithChat
 * content provider, with the unread total read straight from SQLite. save accumulates unread
 * counts: the incoming number is added to the stored one, both in the row and in the object it was
 * given. A null nick or icon keeps the stored value. Deleting a user clears that user's messages
 * through MessageDao first, then removes the summary row.
 */
package net.jalrilix.phone.database.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;

import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.database.UserWithChat;
import net.jalrilix.phone.model.MessageSummary;
import net.jalrilix.phone.util.Logger;

public final class UserWithChatDAO {

    public static final String USER_ID_WHERE = "user_id=?";
    public static final String ORDER_BY_FRESH = "fresh_t DESC";
    /**
     * Sums unread_n over all chats. getUnreadCount runs it as a raw query, not through the
     * provider.
     */
    private static final String UNREAD_SUM_SQL = "SELECT SUM(unread_n) AS unread_s FROM tb_userwithchat";

    /**
     * Returns rows newest fresh_t first, and an empty list when the provider returns no cursor.
     */
    public static ArrayList<MessageSummary> getAll(Context context) {
        Cursor cursor;
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(UserWithChat.contentUri, UserWithChat.fullProjection, null, null, ORDER_BY_FRESH);

        ArrayList<MessageSummary> summaries = new ArrayList<MessageSummary>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                summaries.add(MessageSummary.fromCursor(cursor));
            }
            cursor.close();
        }
        return summaries;
    }

    /**
     * 在tb_userwithchat表中，根据user_id，得到对应的用户
     *
     * @param userId  any
     * @param context any
     * @return null if not found
     */
    public static MessageSummary getByUserId(String userId, Context context) {
        Cursor cursor;
        MessageSummary summary;

        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(UserWithChat.contentUri, UserWithChat.fullProjection, USER_ID_WHERE, new String[]{userId}, null);

        summary = null;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                summary = MessageSummary.fromCursor(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return summary;
    }

    /**
     * Example: a stored unread count of 3 and an incoming 2 write unread_n 5 and leave
     * summary.unreadNumber at 5, so the count is a running total, not a replacement. message and
     * fresh_t always overwrite the stored values.
     */
    public static void save(MessageSummary summary, Context context) {
        MessageSummary oldSummary = getByUserId(summary.userId, context);

        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        cv.put("user_id", summary.userId);
        if (summary.userNick != null)
            cv.put("user_nick", summary.userNick);
        if (summary.userIcon != null)
            cv.put("user_icon", summary.userIcon);
        cv.put("message", summary.message);
        int unread = oldSummary == null ? summary.unreadNumber : oldSummary.unreadNumber + summary.unreadNumber;
        cv.put("unread_n", unread);

        cv.put("fresh_t", summary.freshTime);

        if (oldSummary != null) {
            // combine old value
            summary.recordId = oldSummary.recordId;
            summary.userNick = summary.userNick == null ? oldSummary.userNick : summary.userNick;
            summary.userIcon = summary.userIcon == null ? oldSummary.userIcon : summary.userIcon;
            // Repeats the sum already put in cv, so the object matches the row after saving.
            summary.unreadNumber += oldSummary.unreadNumber;
        }

        // A negative recordId leads to an insert, and the new id is parsed from the last URI
        // segment. Otherwise the row is updated by user_id.
        if (summary.recordId < 0) {
            Uri result = cr.insert(UserWithChat.contentUri, cv);
            if (result != null) {
                String id = result.getLastPathSegment();
                summary.recordId = Integer.parseInt(id);
            } else {
                Logger.error("yq", "UserWithChatDAO -> saveUserWithChat, fail to insert db, " + summary);
            }
        } else {
            cr.update(UserWithChat.contentUri, cv, USER_ID_WHERE, new String[]{summary.userId});
        }
    }

    /**
     * Total unread across all chats, read from the single row the SUM returns.
     */
    public static int getUnreadCount(Context context) {
        // return unread number;
        Cursor cursor;
        TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = db.rawQuery(UNREAD_SUM_SQL, null);

        int unreadCount = 0;

        if (cursor.moveToNext()) {
            unreadCount = cursor.getInt(0);
        }

        cursor.close();

        return unreadCount;
    }

    /**
     * Zeroes unread_n for this user only; every other chat keeps its count.
     */
    public static void clearUnread(String userId, Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("unread_n", 0);
        cr.update(UserWithChat.contentUri, cv, USER_ID_WHERE, new String[]{userId});
    }

    /**
     * If clearUserMessages throws, the summary row is not deleted.
     */
    public static void deleteByUserId(String userId, Context context) {
        // remove the user's messages first
        MessageDao.clearUserMessages(userId, context);

        ContentResolver cr = context.getContentResolver();
        cr.delete(UserWithChat.contentUri, USER_ID_WHERE, new String[]{userId});
    }

}
