package net.jalrilix.phone;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.jalrilix.phone";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 202;
  public static final String VERSION_NAME = "2.0.2";
}
