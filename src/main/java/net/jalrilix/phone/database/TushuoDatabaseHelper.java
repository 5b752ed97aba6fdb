/*
 * Defines and maintains the app's local SQLite schema through one shared SQLiteOpenHelper.
 * getInstance lazily builds the single helper. When a database is first opened, Android calls
 * onCreate for a new file, which runs every CREATE TABLE and then createIndexes, or onUpgrade when
 * the stored version is below databaseVersion. onUpgrade applies per-version steps in ascending
 * order. If any step throws SQLiteException, it falls back to dropTables, which drops all thirteen
 * tables and reruns onCreate. clearCachedData empties tb_activity, tb_message, tb_userwithchat,
 * tb_usermakefriends and tb_friend through the same shared instance, leaving the other tables
 * intact.
 */
package net.jalrilix.phone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;

public class TushuoDatabaseHelper extends SQLiteOpenHelper {
    private static final String databaseName = "tushuo.db";
    /**
     * Raising databaseVersion makes existing installs run onUpgrade with their stored version as
     * oldVersion, while new installs go straight to onCreate with the newest schema.
     */
    private static final int databaseVersion = 2;

    /**
     * Every CREATE statement in this class uses IF NOT EXISTS, so reissuing one against a database
     * that already has the table or index does not fail.
     */
    private final static String createSearchHistoryTableSql = "CREATE TABLE IF NOT EXISTS tb_search_history " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "sh_type INTEGER DEFAULT 0, " +
            "sh_keyword TEXT NOT NULL, " +
            "sh_add_time INTEGER DEFAULT 0" +
            ");";
    /**
     * Unique on sh_keyword, so the table holds at most one row per keyword, and a plain insert of
     * an existing keyword violates the constraint.
     */
    private final static String createSearchHistoryKeywordIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_search_history_keyword ON tb_search_history(sh_keyword);";

    private final static String createAppInfoTableSql = "CREATE TABLE IF NOT EXISTS tb_app_info " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "ai_keyword TEXT NOT NULL, " +
            "ai_content BLOB NOT NULL, " +
            "ai_create_time INTEGER DEFAULT 0" +
            ");";
    /**
     * Likewise allows only one tb_app_info row per ai_keyword.
     */
    private final static String createAppInfoKeywordIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_app_info_keyword ON tb_app_info(ai_keyword);";

    /**
     * tb_session gets no index in createIndexes, so duplicate u_user_id values are not rejected
     * and lookups by user id scan the table.
     */
    private final static String createSessionTableSql = "CREATE TABLE IF NOT EXISTS tb_session " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT," +
            "u_user_id TEXT NOT NULL, " +
            "u_online INTEGER DEFAULT 0, " +
            "u_b_cookie TEXT NOT NULL, " +
            "u_u_cookie TEXT NOT NULL, " +
            "u_t_cookie TEXT NOT NULL, " +
            "u_access_t LONG DEFAULT 0" +
            ");";

    private final static String createUserTableSql =
            "CREATE TABLE IF NOT EXISTS tb_user " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "u_user_id TEXT NOT NULL, " +
                    "u_mobile TEXT NOT NULL, " +
                    "u_state  INTEGER DEFAULT 0, " +
                    "u_event_timestamp  INTEGER DEFAULT 0, " +
                    "u_nick_name TEXT, " +
                    "u_signature TEXT, " +
                    "u_avatar TEXT, " +
                    "u_gender INTEGER DEFAULT 0, " +
                    "u_born_in INTEGER DEFAULT 0, " +
                    "u_email TEXT, " +
                    "u_province TEXT, " +
                    "u_city TEXT, " +
                    "u_district TEXT, " +
                    "u_register_time  INTEGER DEFAULT 0, " +
                    "u_journey_header TEXT, " +
                    "u_type INTEGER DEFAULT 0, " +
                    "u_qq_open_id TEXT, " +
                    "u_qq_access_token TEXT, " +
                    "u_qq_auth_time INTEGER DEFAULT 0, " +
                    "u_qq_expires_in  INTEGER DEFAULT 0, " +
                    "u_qq_nick_name TEXT, " +
                    "u_weixin_open_id TEXT, " +
                    "u_wexin_access_token TEXT, " +
                    "u_weixin_auth_time  INTEGER DEFAULT 0, " +
                    "u_weixin_refresh_token TEXT, " +
                    "u_weixin_expires_in INTEGER DEFAULT 0, " +
                    "u_weixin_nick_name TEXT, " +
                    "u_weibo_user_id TEXT, " +
                    "u_weibo_access_token TEXT, " +
                    "u_weibo_auth_time  INTEGER DEFAULT 0, " +
                    "u_weibo_expires_in INTEGER DEFAULT 0, " +
                    "u_weibo_nick_name TEXT" +
                    ")";
    /**
     * Unique on u_user_id, so tb_user keeps one profile row per user id.
     */
    private final static String createUserIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_user_id ON tb_user(u_user_id);";

    private final static String createFriendTableSql =
            "CREATE TABLE IF NOT EXISTS tb_friend " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "fd_user_id TEXT NOT NULL, " +
                    "fd_friend_id TEXT NOT NULL, " +
                    "fd_nick_name TEXT, " +
                    "fd_nick_name_pinyin TEXT, " +
                    "fd_caption TEXT, " +
                    "fd_caption_pinyin TEXT, " +
                    "fd_contact_name TEXT, " +
                    "fd_contact_name_pinyin TEXT, " +
                    "fd_avatar TEXT, " +
                    "fd_signature TEXT, " +
                    "fd_gender INTEGER DEFAULT 0, " +
                    "fd_state  INTEGER DEFAULT 0, " +
                    "fd_remark TEXT, " +
                    "fd_mobile TEXT NOT NULL, " +
                    "fd_group TEXT, " +
                    "fd_create_time INTEGER DEFAULT 0" +
                    ")";
    /**
     * Not unique, because one fd_user_id owns many rows, one per fd_friend_id; the index serves
     * queries filtered by fd_user_id.
     */
    private final static String createFriendIdIndexSql = "CREATE INDEX IF NOT EXISTS idx_friend_id ON tb_friend(fd_user_id);";

    /**
     * All uc_ flag columns default to 1, so a row inserted with only uc_user_id starts with every
     * option set to 1.
     */
    private final static String createUserConfigTableSql =
            "CREATE TABLE IF NOT EXISTS tb_user_config " +
                    "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    "uc_user_id TEXT NOT NULL, " +
                    "uc_default_city TEXT, " +
                    "uc_message_notification INTEGER DEFAULT 1, " +
                    "uc_display_message_detail INTEGER DEFAULT 1, " +
                    "uc_message_tone INTEGER DEFAULT 1, " +
                    "uc_message_vibrate INTEGER DEFAULT 1, " +
                    "uc_need_verification INTEGER DEFAULT 1, " +
                    "uc_recommend_contacts INTEGER DEFAULT 1, " +
                    "uc_stranger_view INTEGER DEFAULT 1, " +
                    "uc_image_mode INTEGER DEFAULT 1" +
                    ")";
    /**
     * Unique on uc_user_id, so each user id has at most one settings row.
     */
    private final static String createUserConfigIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_user_config_id ON tb_user_config(uc_user_id);";

    private final static String createProvinceTableSql = "CREATE TABLE IF NOT EXISTS tb_province " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "p_province_id INTEGER DEFAULT 0, " +
            "p_name TEXT NOT NULL, " +
            "p_pinyin_name TEXT NOT NULL, " +
            "p_order_id INTEGER DEFAULT 0" +
            ")";
    private final static String createProvinceIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_province_id ON tb_province(p_province_id);";

    private final static String createCityTableSql = "CREATE TABLE IF NOT EXISTS tb_city " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "ct_city_id INTEGER DEFAULT 0, " +
            "ct_province_id INTEGER DEFAULT 0, " +
            "ct_name TEXT NOT NULL, " +
            "ct_pinyin_name TEXT NOT NULL, " +
            "ct_area_code  TEXT NOT NULL" +
            ")";
    /**
     * ct_city_id is unique, while ct_province_id gets a non-unique index so many cities can share
     * one province id.
     */
    private final static String createCityIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_city_id ON tb_city(ct_city_id);";
    private final static String createCityProvinceIndexSql = "CREATE INDEX IF NOT EXISTS idx_city_pid ON tb_city(ct_province_id);";

    private final static String createDistrictTableSql = "CREATE TABLE IF NOT EXISTS tb_district " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "dt_district_id INTEGER DEFAULT 0, " +
            "dt_city_id INTEGER DEFAULT 0, " +
            "dt_name TEXT NOT NULL, " +
            "dt_pinyin_name TEXT NOT NULL, " +
            "dt_post_code TEXT NOT NULL" +
            ")";
    /**
     * Same pattern as the city table: dt_district_id is unique and dt_city_id is indexed without
     * uniqueness.
     */
    private final static String createDistrictIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_district_id ON tb_district(dt_district_id);";
    private final static String createDistrictCityIndexSql = "CREATE INDEX IF NOT EXISTS idx_district_cid ON tb_district(dt_city_id);";

    /**
     * Already includes estimate and no_disturb, the two columns upgradeToVersion2 adds to older
     * files, so fresh and upgraded databases end with the same set of columns even though their
     * column order differs.
     */
    private final static String createActivityTableSql = "CREATE TABLE IF NOT EXISTS tb_activity " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "activ_id TEXT NOT NULL, " +
            "user_id TEXT NOT NULL, " +
            "user_mobile TEXT NOT NULL, " +
            "user_nick TEXT, " +
            "user_icon TEXT, " +
            "title TEXT NOT NULL, " +
            "image TEXT NOT NULL, " +
            "start_t LONG, " +
            "duration INTEGER, " +
            "person_u INTEGER, " +
            "location TEXT, " +
            "fresh_t LONG NOT NULL, " +
            "parted INTEGER NOT NULL, " +
            "unread INTEGER DEFAULT 0, " +
            "partors BLOB NOT NULL, " +
            "estimate DOUBLE DEFAULT 0, " +
            "no_disturb INTEGER DEFAULT 0, " +
            "other_data BLOB NOT NULL" +
            ")";
    /**
     * Unique activ_id means an update filtered on activ_id, as in upgradeToVersion2, touches at
     * most one row.
     */
    private final static String createActivityIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_activity_activid ON tb_activity(activ_id);";
    /**
     * Composite index leading with parted, so it serves queries that fix parted and then filter or
     * sort on fresh_t.
     */
    private final static String createActivityFreshIndexSql = "CREATE INDEX IF NOT EXISTS idx_activity_fresh ON tb_activity(parted, fresh_t);";

    private final static String createMessageTableSql = "CREATE TABLE IF NOT EXISTS tb_message " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "msg_id TEXT NOT NULL, " +
            "publisher TEXT NOT NULL, " +
            "msg_type INTEGER NOT NULL, " +
            "publish_t LONG, " +
            "another_type INTEGER NOT NULL, " +
            "another_id TEXT NOT NULL, " +
            "self_said INTEGER DEFAULT 0, " +
            "message BLOB NOT NULL" +
            ")";
    /**
     * Unique msg_id keeps a single stored row per message id.
     */
    private final static String createMessageIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_message_msgid ON tb_message(msg_id);";
    /**
     * Leads with another_type and another_id, so it serves queries that fix both and range over
     * publish_t.
     */
    private final static String createMessageFreshIndexSql = "CREATE INDEX IF NOT EXISTS idx_message_fresh ON tb_message(another_type, another_id, publish_t);";
    private final static String createMessageFreshDetailIndexSql = "CREATE INDEX IF NOT EXISTS idx_message_fresh ON tb_message(another_type, another_id, publisher, msg_type, publish_t);";

    private final static String createUserWithChatTableSql = "CREATE TABLE IF NOT EXISTS tb_userwithchat " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id TEXT NOT NULL, " +
            "user_icon TEXT, " +
            "user_nick TEXT, " +
            "message TEXT NOT NULL, " +
            "unread_n INTEGER DEFAULT 0, " +
            "fresh_t LONG NOT NULL" +
            ")";
    /**
     * At most one tb_userwithchat row per user_id; fresh_t gets its own index for ordering by that
     * column.
     */
    private final static String createUserWithChatIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_userwithchat_userid ON tb_userwithchat(user_id);";
    private final static String createUserWithChatFreshIndexSql = "CREATE INDEX IF NOT EXISTS idx_userwithchat_fresh ON tb_userwithchat(fresh_t);";

    private final static String createUserMakeFriendsTableSql = "CREATE TABLE IF NOT EXISTS tb_usermakefriends " +
            "(_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
            "user_id TEXT NOT NULL, " +
            "icon TEXT, " +
            "nick TEXT, " +
            "contact TEXT NOT NULL, " +
            "type INTEGER DEFAULT 1, " +
            "unread INTEGER DEFAULT 0, " +
            "fresh_t LONG NOT NULL" +
            ")";
    /**
     * At most one tb_usermakefriends row per user_id; the type column defaults to 1 when omitted.
     */
    private final static String createUserMakeFriendsIdIndexSql = "CREATE UNIQUE INDEX IF NOT EXISTS idx_usermakefriends_userid ON tb_usermakefriends(user_id);";
    private final static String createUserMakeFriendsFreshIndexSql = "CREATE INDEX IF NOT EXISTS idx_usermakefriends_fresh ON tb_usermakefriends(fresh_t);";

    /**
     * Run by clearCachedData; each statement removes all rows but keeps the table, its indexes and
     * the AUTOINCREMENT sequence, so new rows do not reuse old _id values.
     */
    public final static String deleteActivitySql = "DELETE FROM tb_activity";
    public final static String deleteMessageSql = "DELETE FROM tb_message";
    public final static String deleteUserWithChatSql = "DELETE FROM tb_userwithchat";
    public final static String deleteUserMakeFriendsSql = "DELETE FROM tb_usermakefriends";
    public final static String deleteFriendSql = "DELETE FROM tb_friend";


    /**
     * The constructor getInstance uses; it fixes the file name, the default cursor factory and the
     * schema version.
     */
    private TushuoDatabaseHelper(final Context context) {
        super(context, databaseName, null, databaseVersion);
    }

    private TushuoDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Holds the shared helper once the first getInstance call creates it; it is never reset
     * afterwards.
     */
    private static volatile TushuoDatabaseHelper instance = null;

    /**
     * Returns the one helper. Only the Context from the first call is used to build it; contexts
     * passed later are ignored. Both the method and the inner block lock on the class, so
     * concurrent first calls still create a single instance.
     */
    public static final synchronized TushuoDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (TushuoDatabaseHelper.class){
                if (instance == null) {
                    instance = new TushuoDatabaseHelper(context);
                }
            }
        }
        return instance;
    }

    // Drops every table and builds the schema again from scratch.
    private final void dropTables(final SQLiteDatabase db) {
        // Drop order does not matter because no table declares foreign keys; rows in every table,
        // including session and user data, are lost.
        db.execSQL("DROP TABLE IF EXISTS tb_search_history");
        db.execSQL("DROP TABLE IF EXISTS tb_app_info");

        db.execSQL("DROP TABLE IF EXISTS tb_session");

        db.execSQL("DROP TABLE IF EXISTS tb_user");
        db.execSQL("DROP TABLE IF EXISTS tb_friend");
        db.execSQL("DROP TABLE IF EXISTS tb_user_config");

        db.execSQL("DROP TABLE IF EXISTS tb_province");
        db.execSQL("DROP TABLE IF EXISTS tb_city");
        db.execSQL("DROP TABLE IF EXISTS tb_district");

        db.execSQL("DROP TABLE IF EXISTS tb_activity");
        db.execSQL("DROP TABLE IF EXISTS tb_message");
        db.execSQL("DROP TABLE IF EXISTS tb_userwithchat");
        db.execSQL("DROP TABLE IF EXISTS tb_usermakefriends");

        // The tables were just dropped, so onCreate yields empty tables in the current layout,
        // including the version 2 activity columns.
        onCreate(db);
    }

    /**
     * Runs the five delete statements one by one without a transaction. If one throws, the earlier
     * deletes stay applied and the later ones are skipped. The SQLiteException is only logged, so
     * callers cannot tell a partial clear from a full one. Search history, app info, session,
     * user, user config and region rows are never touched.
     */
    public static final void clearCachedData(final Context context) {
        try {
            final SQLiteDatabase db = getInstance(context).getWritableDatabase();
            db.execSQL(deleteActivitySql);
            db.execSQL(deleteMessageSql);
            db.execSQL(deleteUserWithChatSql);
            db.execSQL(deleteUserMakeFriendsSql);
            db.execSQL(deleteFriendSql);
        } catch (SQLiteException e) {
            Logger.error("yq", "Error while clean activities", e);
        }
    }

    /**
     * Must run after the CREATE TABLE statements because each CREATE INDEX needs its table to
     * exist, which is why onCreate calls it last.
     */
    private final void createIndexes(final SQLiteDatabase db) {
        db.execSQL(createSearchHistoryKeywordIndexSql);
        db.execSQL(createAppInfoKeywordIndexSql);

        db.execSQL(createUserIdIndexSql);
        db.execSQL(createFriendIdIndexSql);
        db.execSQL(createUserConfigIdIndexSql);

        db.execSQL(createProvinceIdIndexSql);
        db.execSQL(createCityIdIndexSql);
        db.execSQL(createCityProvinceIndexSql);
        db.execSQL(createDistrictIdIndexSql);
        db.execSQL(createDistrictCityIndexSql);

        db.execSQL(createActivityIdIndexSql);
        db.execSQL(createActivityFreshIndexSql);

        db.execSQL(createMessageIdIndexSql);
        db.execSQL(createMessageFreshIndexSql);
        db.execSQL(createMessageFreshDetailIndexSql);

        db.execSQL(createUserWithChatIdIndexSql);
        db.execSQL(createUserWithChatFreshIndexSql);

        db.execSQL(createUserMakeFriendsIdIndexSql);
        db.execSQL(createUserMakeFriendsFreshIndexSql);
    }

    // Adds the estimate and no_disturb columns and fills estimate from the stored activity protobuf.
    private final void upgradeToVersion2(final SQLiteDatabase db) {
        // ADD COLUMN gives every existing row the default 0. If a column already exists, SQLite
        // throws SQLiteException, which onUpgrade handles by rebuilding the whole database.
        db.execSQL("ALTER TABLE tb_activity ADD COLUMN estimate DOUBLE DEFAULT 0");
        db.execSQL("ALTER TABLE tb_activity ADD COLUMN no_disturb INTEGER DEFAULT 0");

        Logger.debug("yq", "upgradeToVersion2-> upgrading activity table ...");
        // Reads each activity's id and stored blob so estimate can be copied out of the parsed
        // record; no_disturb keeps its default 0 for every row.
        Cursor cur = db.query("tb_activity", new String[] {"activ_id", "other_data"}, null, null, null, null, null);
        if (cur != null) {
            while (cur.moveToNext()) {
                String id = cur.getString(0);
                byte[] buffer = cur.getBlob(1);
                // A null blob, or one that fails to parse, is skipped and leaves that row's
                // estimate at 0. The IOException is caught per row, so one bad row does not stop
                // the loop. Example: with three rows where the second blob is invalid, only rows
                // one and three can be updated.
                if (buffer != null) {
                    try {
                        Activity activity = ObjectTypeMapper.ProtoParser.parseFrom(buffer, Activity.class);
                        // A null estimate leaves the column at its default 0 instead of writing
                        // null.
                        if (activity.estimate != null) {
                            ContentValues values = new ContentValues();
                            values.put("estimate", activity.estimate);
                            db.update("tb_activity", values, "activ_id=?", new String[] {id});
                        }
                    } catch (IOException e) {
                        Logger.error("yq", "Activity->upgradeToVersion2, invalid protobuf", e);
                    }
                }
            }

            cur.close();
        }
    }

    private final void upgradeToVersion3(final SQLiteDatabase db) {

    }

    /**
     * Called by SQLiteOpenHelper when the file has no schema yet, and by dropTables after a failed
     * upgrade; it builds all thirteen tables and then their indexes.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.debug("yq", "DatabaseHelper -> onCreate, create tables and indexes => " + createMessageTableSql);
        db.execSQL(createSearchHistoryTableSql);
        db.execSQL(createAppInfoTableSql);

        db.execSQL(createSessionTableSql);
        db.execSQL(createUserTableSql);
        db.execSQL(createFriendTableSql);
        db.execSQL(createUserConfigTableSql);

        db.execSQL(createProvinceTableSql);
        db.execSQL(createCityTableSql);
        db.execSQL(createDistrictTableSql);

        db.execSQL(createActivityTableSql);
        db.execSQL(createMessageTableSql);
        db.execSQL(createUserWithChatTableSql);
        db.execSQL(createUserMakeFriendsTableSql);

        createIndexes(db);
    }

    /**
     * Steps are checked in ascending order, and oldVersion is advanced after a step so later
     * checks skip work already done. Example: a file at version 1 runs upgradeToVersion2,
     * oldVersion becomes 2, then the version 3 check runs upgradeToVersion3. Any SQLiteException
     * skips the remaining steps and calls dropTables, discarding all local data; the logged
     * oldVersion may already be the advanced value.
     */
    @Override
    public void onUpgrade(final SQLiteDatabase db, int oldVersion, final int newVersion) {
        try {
            if (oldVersion < 2) {
                upgradeToVersion2(db);
                oldVersion = 2;
            }

            if (oldVersion < 3) {
                upgradeToVersion3(db);
            }
        } catch (SQLiteException e) {
            Logger.error("yq", "SQLiteException -> onUpgrade, recreating db. (oldVersion was " + oldVersion + ")", e);
            dropTables(db);
        }
    }
}
