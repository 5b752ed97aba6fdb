/*
 * Keeps Conversation2 records in tb_usermakefriends, one row per user_id, reading and writing them
 * mostly through the UserMakeFriends content provider. save looks up the stored row for the
 * conversation's user_id, then inserts or updates. It also merges the stored rowId, nick, icon and
 * type into the object it was given. updateUnread changes a row only while the new type is higher
 * than the stored one. The unread total and the reset of all unread counts run raw SQL on the
 * database from TushuoDatabaseHelper.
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
import net.jalrilix.phone.database.UserMakeFriends;
import net.jalrilix.phone.model.Conversation2;
import net.jalrilix.phone.util.Logger;

public final class UserMakeFriendsDAO {

    public static final String USER_ID_WHERE = "user_id=?";
    /**
     * Matches a user's row only when the stored type is below the bound value. updateUnread binds
     * the new type here, so that method can only raise type.
     */
    public static final String USER_ID_TYPE_WHERE = "user_id=? AND type<?";
    public static final String ORDER_BY_FRESH = "fresh_t DESC";
    public static final String UNREAD_SUM_SQL = "SELECT SUM(unread) AS unread_s FROM tb_usermakefriends";
    public static final String CLEAR_UNREAD_SQL = "UPDATE tb_usermakefriends SET unread=0";

    /**
     * Loads every row as a Conversation2, newest fresh_t first. Returns an empty list, not null,
     * when the query gives no cursor.
     */
    public static ArrayList<Conversation2> getAll(Context context) {
        Cursor cursor;
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(UserMakeFriends.contentUri, UserMakeFriends.fullProjection, null, null, ORDER_BY_FRESH);

        ArrayList<Conversation2> conversations = new ArrayList<Conversation2>();

        if (cursor != null) {
            while (cursor.moveToNext()) {
                conversations.add(Conversation2.fromCursor(cursor));
            }
            cursor.close();
        }
        return conversations;
    }

    /**
     * 在tb_usermakefriends表中，根据user_id，得到对应的用户
     *
     * @param userId  any
     * @param context any
     * @return null if not found
     */
    public static Conversation2 getByUserId(String userId, Context context) {
        Cursor cursor;
        Conversation2 conversation;

        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(UserMakeFriends.contentUri, UserMakeFriends.fullProjection, USER_ID_WHERE, new String[]{userId}, null);

        conversation = null;
        // If several rows share this user_id, only the first one the provider returns is used.
        if (cursor != null) {
            if (cursor.moveToNext()) {
                conversation = Conversation2.fromCursor(cursor);
                cursor.close();
            } else {
                cursor.close();
            }
        }
        return conversation;
    }

    /**
     * Example: with type 2, a row stored with type 1 gets this unread number and type 2. A row
     * already at type 2 or higher is left alone, including its unread count.
     */
    public static void updateUnread(String userId, int unreadNumber, int type, Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("unread", unreadNumber);
        cv.put("type", type);
        cr.update(UserMakeFriends.contentUri, cv, USER_ID_TYPE_WHERE, new String[]{userId, Integer.toString(type)});
    }

    /**
     * The ContentValues are built from the incoming object before the merge below. A null nick,
     * icon or contact is left out, so the stored column is kept. unread, type and fresh_t are
     * always written as given, even when type is below the stored one.
     */
    public static void save(Conversation2 conversation, Context context) {
        Conversation2 oldConversation = getByUserId(conversation.userId, context);

        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        cv.put("user_id", conversation.userId);
        if (conversation.nick != null)
            cv.put("nick", conversation.nick);
        if (conversation.icon != null)
            cv.put("icon", conversation.icon);
        if (conversation.contact != null)
            cv.put("contact", conversation.contact);
        cv.put("unread", conversation.unreadCount);
        cv.put("type", conversation.type);
        cv.put("fresh_t", conversation.freshTime);

        if (oldConversation != null) {
            // combine old value
            conversation.rowId = oldConversation.rowId;
            conversation.nick = conversation.nick == null ? oldConversation.nick : conversation.nick;
            conversation.icon = conversation.icon == null ? oldConversation.icon : conversation.icon;
            // Only the in-memory object takes the higher type. Example: stored 3 and incoming 1
            // leaves the object at 3, while the row is written with 1 from cv.
            conversation.type = conversation.type > oldConversation.type ? conversation.type : oldConversation.type;
        }

        // A negative rowId, as when no stored row matched, leads to an insert. Any other value
        // updates by user_id, not by rowId.
        if (conversation.rowId < 0) {
            Uri result = cr.insert(UserMakeFriends.contentUri, cv);
            if (result != null) {
                // The new row id is the last segment of the returned URI, parsed as an int; for
                // example, a URI ending in /42 gives rowId 42. parseInt throws
                // NumberFormatException if that segment is not a number.
                String id = result.getLastPathSegment();
                conversation.rowId = Integer.parseInt(id);
            } else {
                Logger.error("yq", "UserMakeFriendsDAO -> saveUserMakeFriends, fail to insert db, " + conversation);
            }
        } else {
            cr.update(UserMakeFriends.contentUri, cv, USER_ID_WHERE, new String[]{conversation.userId});
        }

        Logger.debug("yq", "UserMakeFriendsDAO -> saveUserMakeFriends, save a MakeFriends => " + conversation);
    }

    /**
     * Reads the database directly through TushuoDatabaseHelper instead of the content provider.
     */
    public static int getUnreadCount(Context context) {
        // return unread number;
        Cursor cursor;
        TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        cursor = db.rawQuery(UNREAD_SUM_SQL, null);

        int unreadCount = 0;

        // SQL SUM returns one row even for an empty table, with NULL as its value. This check
        // therefore passes whenever the query runs.
        if (cursor.moveToNext()) {
            unreadCount = cursor.getInt(0);
        }

        cursor.close();

        return unreadCount;
    }

    /**
     * Removes every row with this user_id; no other table is touched here.
     */
    public static void deleteByUserId(String userId, Context context) {
        ContentResolver cr = context.getContentResolver();
        cr.delete(UserMakeFriends.contentUri, USER_ID_WHERE, new String[]{userId});
    }

    /**
     * Zeroes unread on every row with raw SQL through TushuoDatabaseHelper, not through the content
     * provider.
     */
    public static void clearUnread(Context context) {
        TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL(CLEAR_UNREAD_SQL);
    }
}
