/*
 * String constants for analytics, grouped by prefix: lower-case STAT_ values, f_-prefixed FAIL_
 * values, Action_ and Event_ names in title case, and lower-case SECTION_ names. Nothing here
 * reads them. Each one is a compile-time constant that callers compile in, so callers must be
 * rebuilt after a value changes.
 */
package net.jalrilix.phone;

/**
 * Final, so no subclass can extend the set. Every member is a public static String.
 */
public final class AnalyticsEvents {
    public static final String STAT_DOWNLOAD = "download";
    public static final String STAT_INSTALLED = "installed";
    public static final String STAT_FAVORITE = "favorite";
    public static final String STAT_CHINESE = "chinese";
    public static final String STAT_STAND_ALONE = "stand_alone";
    public static final String STAT_ONLINE = "online";
    public static final String STAT_NOTIFICATION = "notification";
    public static final String STAT_START = "start";
    public static final String STAT_SUCCESS = "success";

    /**
     * The f_ prefix keeps failure values apart from the STAT_ values. For example, f_network can't
     * be confused with online.
     */
    public static final String FAIL_NETWORK = "f_network";
    public static final String FAIL_MD5 = "f_md5";
    public static final String FAIL_STORAGE = "f_storage";

    public static final String STAT_DELETE = "delete";


    /**
     * ACTION_ and EVENT_ values use title case with underscores, while STAT_ and SECTION_ values
     * are lower-case.
     */
    public static final String ACTION_BANNER = "Action_Banner";
    public static final String ACTION_FEATURED = "Action_Featured";

    public static final String ACTION_FEATURED_BUTTON = "Action_Featured_Button";

    public static final String EVENT_VIEW_BANNER = "Event_View_Banner";
    public static final String EVENT_VIEW_GAME = "Event_View_Game";
    public static final String EVENT_VIEW_CATEGORY = "Event_View_Category";
    public static final String EVENT_VIEW_ALBUM = "Event_View_Album";
    public static final String EVENT_SHARE = "Event_Share";
    public static final String EVENT_FAVORITE = "Event_Favorite";
    public static final String EVENT_RECOMMEND = "Event_Recommend";
    public static final String EVENT_UNINSTALL = "Event_Uninstall";
    public static final String EVENT_SEARCH = "Event_Search";
    public static final String EVENT_VERSION_CHECK = "Event_Version_Check";
    public static final String EVENT_DOWNLOAD = "Event_Download";
    public static final String EVENT_DOWNLOAD_RESULT = "Event_Download_Result";
    public static final String EVENT_PLAY = "Event_Play";

    /**
     * No two constants in this class share a value, and string comparison is case-sensitive, so
     * banner differs from Action_Banner. A received string therefore maps back to exactly one
     * name.
     */
    public static final String SECTION_BANNER = "banner";
    public static final String SECTION_FEATURED = "featured";
    public static final String SECTION_ALBUM = "album";
    public static final String SECTION_CATEGORY = "category";
    public static final String SECTION_LATEST = "latest";
    public static final String SECTION_HOTTEST = "hottest";
    public static final String SECTION_DETAIL = "detail";
    public static final String SECTION_SEARCH = "search";
    public static final String SECTION_AUTHOR_APPS = "author_apps";
    public static final String SECTION_RECOMMEND = "recommend";

}
