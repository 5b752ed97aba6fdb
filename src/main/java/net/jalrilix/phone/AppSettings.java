/*
 * Fixed settings: a cache size limit, share and download URLs, on/off flag values and three JPEG
 * quality levels.
 */
package net.jalrilix.phone;

public class AppSettings {
    /**
     * 20 * 1024 * 1024 is evaluated in int, giving 20971520, and is then widened to long.
     */
    public static final long MAX_CACHE_SIZE = 20 * 1024 * 1024;

    public static final String IMAGE_BASE_URL = "http://img.app.example/";

    /**
     * Both share formats take two %s arguments in order: the first fills the path, the second the
     * uid query value.
     */
    public static final String ACTIVITY_SHARE_URL_FORMAT = "http://m.share.example/activity/%s.html?uid=%s";
    public static final String TRAVEL_SHARE_URL_FORMAT = "http://m.share.example/travel/%s.html?uid=%s";
    public static final String APP_DOWNLOAD_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=" + BuildConfig.APPLICATION_ID;
    public static final String APP_ICON_URL = "http://pp.myapp.com/ma_icon/0/icon_12026476_21305676_1434635299/96";

    public static final int FLAG_OFF = 0;
    public static final int FLAG_ON = 1;

    public static final int JPEG_QUALITY_LOW = 60;
    public static final int JPEG_QUALITY_MEDIUM = 75;
    public static final int JPEG_QUALITY_HIGH = 90;
}
