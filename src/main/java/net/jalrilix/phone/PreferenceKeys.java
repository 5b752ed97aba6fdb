/*
 * String key constants. Each value is "key_" followed by the constant's name in lower case, so the
 * values stay distinct as long as the names do. JalriLix.onCreate uses DENSITY, SCREEN_WIDTH,
 * SCREEN_HEIGHT, CPU_FREQ and TOTAL_MEMORY with the default SharedPreferences.
 */
package net.jalrilix.phone;

public class PreferenceKeys {
    /**
     * Keeping the key_ plus lower-case name pattern for new entries keeps every value distinct.
     * Two constants with one value would read and write the same entry.
     */
    public static final String FRIEND = "key_friend";
    public static final String CLASS_NAME = "key_class_name";
    public static final String INTERESTED_MESSAGE = "key_interested_message";
    public static final String MESSAGE_TYPE = "key_message_type";
    public static final String MESSAGE_ID = "key_message_id";
    public static final String REQUEST_CODE = "key_request_code";
    public static final String DATE = "key_date";
    public static final String YEAR = "key_year";
    public static final String MONTH = "key_month";
    public static final String DAY = "key_day";
    public static final String HOUR = "key_hour";
    public static final String MINUTE = "key_minute";
    /**
     * The START_ and END_ keys repeat YEAR, MONTH and DAY with the prefix in both name and value,
     * so the three families never overlap.
     */
    public static final String START_YEAR = "key_start_year";
    public static final String START_MONTH = "key_start_month";
    public static final String START_DAY = "key_start_day";
    public static final String END_YEAR = "key_end_year";
    public static final String END_MONTH = "key_end_month";
    public static final String END_DAY = "key_end_day";
    /**
     * IMAGE and IMAGES below differ by one letter in both name and value, and they are separate
     * entries.
     */
    public static final String IMAGE = "key_image";
    public static final String IMAGE_TYPE = "key_image_type";
    public static final String NAME = "key_name";
    public static final String NICK_NAME = "key_nick_name";
    public static final String SIGNATURE = "key_signature";
    public static final String GENDER = "key_gender";
    public static final String MODE = "key_mode";
    public static final String TITLE = "key_title";
    public static final String APP_INITED = "key_app_inited";
    public static final String LATITUDE = "key_latitude";
    public static final String LONGITUDE = "key_longitude";
    public static final String ADDRESS = "key_address";
    public static final String CITY = "key_city";
    public static final String CITY_ID = "key_city_id";
    public static final String PROVINCE = "key_province";
    public static final String PROVINCE_ID = "key_province_id";
    public static final String FLAG = "key_flag";
    public static final String IMAGES = "key_images";
    public static final String DATA = "key_data";
    public static final String SYNC_CONTACT = "key_sync_contact";
    public static final String SOURCE = "key_source";
    public static final String DURATION_MAXIMUM = "key_duration_maximum";
    public static final String DURATION_MINIMUM = "key_duration_minimum";
    public static final String PRICE_MAXIMUM = "key_price_maximum";
    public static final String PRICE_MINIMUM = "key_price_minimum";
    public static final String CLUB_INFO = "key_club_info";
    public static final String CLUB_MEMBER = "key_club_member";
    public static final String ACTIVITY_PARA = "key_activity_para";
    public static final String PACKAGE_NAME = "key_package_name";
    public static final String TYPE = "key_type";
    public static final String PAGE = "key_page";
    public static final String MESSAGE = "key_message";
    public static final String EXCEPTION = "key_exception";
    public static final String URI = "key_uri";
    public static final String LONG_TASK = "key_long_task";
    public static final String HINT = "key_hint";
    public static final String TEXT = "key_text";
    public static final String PICTURE = "key_picture";
    public static final String OFFSET = "key_offset";
    public static final String LIMIT = "key_limit";
    public static final String RELOAD = "key_reload";
    public static final String ID = "key_id";
    public static final String O_ID = "key_o_id";
    public static final String COMMENT_ID = "key_comment_id";
    public static final String REPLY_ID = "key_reply_id";
    public static final String ARTICLE_ID = "key_article_id";
    public static final String URL = "key_url";
    public static final String INDEX = "key_index";
    public static final String NUMBER = "key_number";
    public static final String PHONE_NUMBER = "key_phone_number";
    public static final String GROUP = "key_group";
    public static final String VERIFY_CODE = "key_verify_code";
    public static final String PASSWORD = "key_password";
    public static final String NEW_PASSWORD = "key_new_password";
    public static final String ANDROID_ID = "key_android_id";
    public static final String VERSION_NAME = "key_version_name";
    public static final String CHANNEL = "key_channel";
    public static final String RESULT_CODE = "key_result_code";
    public static final String ERROR_CODE = "key_error_code";
    public static final String ERROR_STR = "key_error_str";
    public static final String LANDMARK = "key_landmark";
    public static final String INTRODUCE = "key_introduce";
    public static final String PATH = "key_path";
    public static final String START_PAGE = "key_start_page";
    public static final String REQUEST_METHOD = "key_request_method";
    public static final String PARAMS = "key_params";
    public static final String AUTO_LOAD = "key_auto_load";
    public static final String FILES = "key_files";
    public static final String FOLDER = "key_folder";
    public static final String NO_CACHE = "key_no_cache";
    public static final String RECEIVED_DATA = "key_received_data";
    public static final String TASK_NAME = "key_task_name";
    public static final String STATUS = "key_status";
    public static final String CREATE_TIME = "key_create_time";
    public static final String SIZE = "key_size";
    public static final String AUTHOR = "key_author";
    /**
     * Written on every onCreate from the current DisplayMetrics, as are SCREEN_WIDTH and
     * SCREEN_HEIGHT, so the stored values follow the display after each start.
     */
    public static final String DENSITY = "key_density";
    /**
     * Holds DisplayMetrics.widthPixels, rewritten on every onCreate.
     */
    public static final String SCREEN_WIDTH = "key_screen_width";
    /**
     * Holds DisplayMetrics.heightPixels, rewritten on every onCreate.
     */
    public static final String SCREEN_HEIGHT = "key_screen_height";
    /**
     * Read at startup, where a stored nonzero value skips the CPU frequency measurement. Changing
     * this string makes every install measure again and leaves the old entry behind.
     */
    public static final String CPU_FREQ = "key_cpu_freq";
    /**
     * Plays the same role for total memory: renaming it forces a fresh NumberUtils.getTotalMemory
     * call on the next start.
     */
    public static final String TOTAL_MEMORY = "key_total_memory";
    public static final String TEST_MODE = "key_test_mode";
    public static final String SPLASH = "key_splash";
    public static final String HOME = "key_home";
    public static final String HOME_CHECK_TIME = "key_home_check_time";
    public static final String DEFAULT_USER_ID = "key_default_user_id";
    public static final String DEFAULT_CITY = "key_default_city";
    public static final String PUBLIC_KEY = "key_public_key";
    public static final String VERIFY_MESSAGE = "key_verify_message";
    public static final String DATABASE_VERSION = "key_database_version";
    public static final String MESSAGE_NOTIFICATION = "key_message_notification";
    public static final String DISPLAY_MESSAGE_DETAIL = "key_display_message_detail";
    public static final String MESSAGE_TONE = "key_message_tone";
    public static final String MESSAGE_VIBRATE = "key_message_vibrate";
    public static final String NEED_VERIFICATION = "key_need_verification";
    public static final String RECOMMEND_CONTACTS = "key_recommend_contacts";
    public static final String STRANGER_VIEW = "key_stranger_view";
    public static final String IMAGE_MODE = "key_image_mode";
    /**
     * CURRENT_LATITUDE and CURRENT_LONGITUDE are different strings from LATITUDE and LONGITUDE, so
     * they name separate entries.
     */
    public static final String CURRENT_LATITUDE = "key_current_latitude";
    public static final String CURRENT_LONGITUDE = "key_current_longitude";
    public static final String USE_WIFI_ONLY = "key_use_wifi_only";
    public static final String PLAY_DOWNLOAD_PROMPT = "key_play_download_prompt";
    public static final String DOWNLOAD_MODE = "key_download_mode";
    public static final String AUTH_TOKEN = "key_auth_token";
    public static final String CLEAR_IMAGE_CACHE_TIME = "key_clear_image_cache_time";
    /**
     * USER_ID and DEFAULT_USER_ID are distinct values and never share an entry.
     */
    public static final String USER_ID = "key_user_id";
    /**
     * The B_, U_ and T_ cookie keys differ only in their letter, in both name and value.
     */
    public static final String B_COOKIE = "key_b_cookie";
    public static final String U_COOKIE = "key_u_cookie";
    public static final String T_COOKIE = "key_t_cookie";
}
