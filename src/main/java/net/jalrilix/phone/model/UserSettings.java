/*
 * Keeps the current user's chat and privacy settings in one shared instance, loaded from and saved
 * to either the default SharedPreferences or the UserConfig content provider. An empty user id
 * means preferences are used. Otherwise the provider row matched by uc_user_id is used, and
 * preferences serve as the fallback when no row exists on load or no row is updated on save. The
 * field defaults, 1 for each switch and 0 for imageMode, match the defaults passed to getInt. Call
 * loadSettings before reading the fields, because the save methods write storage but do not update
 * them.
 */
package net.jalrilix.phone.model;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import net.jalrilix.phone.GlobalState;
import net.jalrilix.phone.database.UserConfig;

public class UserSettings {

    private volatile static UserSettings instance            = null;


    /**
     * defaultCity has no field default; it is null until loaded and stays null if no city was
     * saved.
     */
    public String                        defaultCity;
    public int                           messageNotification = 1;
    public int                           displayMessageDetail = 1;
    public int                           messageTone         = 1;
    public int                           messageVibrate      = 1;
    public int                           needVerification    = 1;
    public int                           recommendContacts   = 1;
    public int                           strangerView        = 1;
    public int                           imageMode           = 0;



    private UserSettings() {
    }



    /**
     * Creates the single instance on the first call and returns the same object afterwards; its
     * fields keep their declared defaults until loadSettings runs.
     */
    public static final synchronized UserSettings getInstance() {
        if (instance == null) {
            synchronized (UserSettings.class) {
                if (instance == null) {
                    instance = new UserSettings();
                }
            }
        }

        return instance;
    }



    /**
     * When userId is set but the provider query returns null, no branch runs and every field keeps
     * the value from the previous load or its default. A user with no UserConfig row gets the
     * device-wide preference values instead; for example, a key_message_tone of 0 saved while
     * logged out becomes that user's messageTone.
     */
    public final void loadSettings(final Context context, final String userId) {
        SharedPreferences defaultSharedPreferences = null;
        if (TextUtils.isEmpty(userId)) {
            defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            defaultCity = defaultSharedPreferences.getString("key_default_city", null);
            messageNotification = defaultSharedPreferences.getInt("key_message_notification", 1);
            displayMessageDetail = defaultSharedPreferences.getInt("key_display_message_detail", 1);
            messageTone = defaultSharedPreferences.getInt("key_message_tone", 1);
            messageVibrate = defaultSharedPreferences.getInt("key_message_vibrate", 1);
            needVerification = defaultSharedPreferences.getInt("key_need_verification", 1);
            recommendContacts = defaultSharedPreferences.getInt("key_recommend_contacts", 1);
            strangerView = defaultSharedPreferences.getInt("key_stranger_view", 1);
            imageMode = defaultSharedPreferences.getInt("key_image_mode", 0);
            GlobalState.count = imageMode;
        } else {
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = resolver.query(UserConfig.contentUri,
                                           UserConfig.fullProjection,
                                           "uc_user_id=?",
                                           new String[] { userId },
                                           null);
            if (cursor != null) {
                // Only the first matching row is read; any further rows for the same user are
                // ignored.
                if (cursor.moveToNext()) {
                    // Columns 2 to 10 of UserConfig.fullProjection are read by position, in the
                    // same order as the preference keys below. Columns 0 and 1 (_id and the user
                    // id) are skipped.
                    defaultCity = cursor.getString(2);
                    messageNotification = cursor.getInt(3);
                    displayMessageDetail = cursor.getInt(4);
                    messageTone = cursor.getInt(5);
                    messageVibrate = cursor.getInt(6);
                    needVerification = cursor.getInt(7);
                    recommendContacts = cursor.getInt(8);
                    strangerView = cursor.getInt(9);
                    imageMode = cursor.getInt(10);
                    GlobalState.count = imageMode;
                } else {
                    defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                    defaultCity = defaultSharedPreferences.getString("key_default_city", null);
                    messageNotification = defaultSharedPreferences.getInt("key_message_notification", 1);
                    displayMessageDetail = defaultSharedPreferences.getInt("key_display_message_detail", 1);
                    messageTone = defaultSharedPreferences.getInt("key_message_tone", 1);
                    messageVibrate = defaultSharedPreferences.getInt("key_message_vibrate", 1);
                    needVerification = defaultSharedPreferences.getInt("key_need_verification", 1);
                    recommendContacts = defaultSharedPreferences.getInt("key_recommend_contacts", 1);
                    strangerView = defaultSharedPreferences.getInt("key_stranger_view", 1);
                    imageMode = defaultSharedPreferences.getInt("key_image_mode", 0);
                    GlobalState.count = imageMode;
                }

                // Closed after either outcome of moveToNext, so both the row path and the fallback
                // path release it.
                cursor.close();
            }
        }
    }



    /**
     * Maps a preference key to its UserConfig column name, for example key_message_tone to
     * uc_message_tone. key_default_city is not among these int keys; its value goes through
     * saveString.
     */
    public final void saveInt(final Context context, final String userId, final String key, int v) {
        if (TextUtils.isEmpty(userId)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(key, v);
            // commit writes synchronously and blocks until the preference file is saved.
            editor.commit();
        } else {
            ContentResolver resolver = context.getContentResolver();
            ContentValues cv = new ContentValues();
            if (key.equals("key_message_notification")) {
                cv.put("uc_message_notification", v);
            } else if (key.equals("key_display_message_detail")) {
                cv.put("uc_display_message_detail", v);
            } else if (key.equals("key_message_tone")) {
                cv.put("uc_message_tone", v);
            } else if (key.equals("key_message_vibrate")) {
                cv.put("uc_message_vibrate", v);
            } else if (key.equals("key_need_verification")) {
                cv.put("uc_need_verification", v);
            } else if (key.equals("key_recommend_contacts")) {
                cv.put("uc_recommend_contacts", v);
            } else if (key.equals("key_stranger_view")) {
                cv.put("uc_stranger_view", v);
            } else if (key.equals("key_image_mode")) {
                cv.put("uc_image_mode", v);
            }

            // update only changes an existing row for userId and never inserts one, so for a user
            // without a row the value is saved to shared preferences, where loadSettings will find
            // it.
            int ret = resolver.update(UserConfig.contentUri,
                                      cv,
                                      "uc_user_id=?",
                                      new String[] { userId });
            // ret is the number of rows changed. A value of 0 means no row exists for this user,
            // and the value then goes to the device-wide preferences that logged-out use shares.
            if (ret == 0) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putInt(key, v);
                editor.commit();
            }
        }
    }



    /**
     * Only key_default_city maps to a provider column (uc_default_city). Storage and fallback
     * follow the same rules as saveInt, with putString in place of putInt.
     */
    public final void saveString(final Context context, final String userId, final String key, final String v){
        if (TextUtils.isEmpty(userId)) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(key, v);
            editor.commit();
        } else {
            ContentResolver resolver = context.getContentResolver();
            ContentValues cv = new ContentValues();
            if (key.equals("key_default_city")) {
                cv.put("uc_default_city", v);
            }

            int ret = resolver.update(UserConfig.contentUri,
                                      cv,
                                      "uc_user_id=?",
                                      new String[] { userId });
            if (ret == 0) {
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                editor.putString(key, v);
                editor.commit();
            }
        }
    }
}
