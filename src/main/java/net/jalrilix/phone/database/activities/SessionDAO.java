/*
 * Reads and writes the login session through the content provider at Session.contentUri, treating
 * the first row the query returns as the current session. getSession builds an OnlineSession from
 * that row. save reads it first, then inserts a row when none exists and otherwise updates it by
 * its _id. clearSession blanks the cookies and the online flag but keeps u_user_id. The access
 * time lives in its own column: updateAccessTime writes it and getAccessTime reads it, and neither
 * touches the session fields.
 */
package net.jalrilix.phone.database.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import net.jalrilix.phone.database.Session;
import net.jalrilix.phone.model.OnlineSession;
import net.jalrilix.phone.util.Logger;

public final class SessionDAO {

    /**
     * Selection that targets one row by _id; the argument bound to it is the id as a decimal
     * string.
     */
    private static final String idWhereClause = "_id=?";

    /**
     * Returns null when the query gives no cursor or no rows. Only the first row is read, and the
     * cursor is closed on both paths before returning.
     */
    public static OnlineSession getSession(Context context) {
        // return OnlineSession/null
        Cursor cursor;
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Session.contentUri, Session.fullProjection, null, null, null);
        OnlineSession session = null;

        if (cursor != null && cursor.moveToNext()) {
            session = new OnlineSession();
            // Columns are looked up by name, so each of these names must be in
            // Session.fullProjection.
            session.sessionId = cursor.getInt(cursor.getColumnIndex("_id"));
            session.userId = cursor.getString(cursor.getColumnIndex("u_user_id"));
            session.bCookie = cursor.getString(cursor.getColumnIndex("u_b_cookie"));
            session.uCookie = cursor.getString(cursor.getColumnIndex("u_u_cookie"));
            session.tCookie = cursor.getString(cursor.getColumnIndex("u_t_cookie"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }
        return session;
    }

    /**
     * The update has no selection, so every row in the session table gets the new time. If no row
     * exists yet, nothing is stored and getAccessTime keeps returning 0.
     */
    public static void updateAccessTime(long accessTime, Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("u_access_t", accessTime);
        cr.update(Session.contentUri, cv, null, null);
    }

    /**
     * The row is chosen by the stored session, not by session.sessionId: the current row is read
     * first, then a new row is inserted or that row is updated by its _id. u_access_t is not in
     * the values, so an update keeps the stored access time.
     */
    public static void save(OnlineSession session, Context context) {
        OnlineSession oldSession = getSession(context);

        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();

        cv.put("u_user_id", session.userId);
        cv.put("u_b_cookie", session.bCookie);
        cv.put("u_u_cookie", session.uCookie);
        cv.put("u_t_cookie", session.tCookie);
        cv.put("u_online", session.online);

        if (oldSession == null) {
            cr.insert(Session.contentUri, cv);
        } else {
            cr.update(Session.contentUri, cv, idWhereClause, new String[]{Integer.toString(oldSession.sessionId)});
        }
    }

    /**
     * Local logout: all three cookies become empty strings and u_online becomes 0 on every row,
     * because no selection is given. u_user_id is left as it is, so the last user id survives.
     */
    public static void clearSession(Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("u_b_cookie", "");
        cv.put("u_u_cookie", "");
        cv.put("u_t_cookie", "");
        cv.put("u_online", 0);
        cr.update(Session.contentUri, cv, null, null);
        Logger.debug("yq", "SessionDAO -> clearSession, session is cleared");
    }

    /**
     * Unlike save, this matches on session.sessionId and never inserts. If no row has that id, the
     * update changes nothing.
     */
    public static void update(OnlineSession session, Context context) {
        ContentResolver cr = context.getContentResolver();
        ContentValues cv = new ContentValues();
        cv.put("u_user_id", session.userId);
        cv.put("u_b_cookie", session.bCookie);
        cv.put("u_u_cookie", session.uCookie);
        cv.put("u_t_cookie", session.tCookie);
        cv.put("u_online", session.online);

        cr.update(Session.contentUri, cv, idWhereClause, new String[]{Integer.toString(session.sessionId)});
    }

    /**
     * Returns 0 when there is no cursor or no row, so a caller cannot tell a missing session from
     * a stored time of 0.
     */
    public static long getAccessTime(Context context) {
        Cursor cursor;
        ContentResolver cr = context.getContentResolver();
        cursor = cr.query(Session.contentUri, Session.accessTimeProjection, null, null, null);

        long accessTime = 0;

        if (cursor != null && cursor.moveToNext()) {
            accessTime = cursor.getLong(cursor.getColumnIndex("u_access_t"));
            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        return accessTime;
    }

}
