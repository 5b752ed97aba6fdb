/*
 * String names for a directory, a cache subdirectory and a .nomedia file, plus four file types,
 * each with an int code from 1 to 4 and an extension that starts with a dot.
 */
package net.jalrilix.phone;

public class FileConstants {
    public static final String APP_DIR_NAME = "tushuo";
    public static final String CACHE_DIR_NAME = "cache";
    public static final String NO_MEDIA_FILE = ".nomedia";

    public static final int APK_TYPE = 1;
    public static final String APK_EXTENSION = ".apk";

    public static final int PNG_TYPE = 2;
    public static final String PNG_EXTENSION = ".png";

    public static final int JPG_TYPE = 3;
    public static final String JPG_EXTENSION = ".jpg";

    public static final int ZIP_TYPE = 4;
    public static final String ZIP_EXTENSION = ".zip";
}
