/*
 * App-wide constants: an app code, -1 as the invalid-id marker and a default page size.
 */
package net.jalrilix.phone;

public class AppConstants {
    public static final String APP_CODE = "yq";

    public static final int INVALID_ID = -1;
    public static final int DEFAULT_PAGE_SIZE = 20;
}
