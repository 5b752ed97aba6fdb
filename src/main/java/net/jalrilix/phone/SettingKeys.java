/*
 * String setting keys, plus small int and boolean constants. The nine keys are distinct lower-case
 * strings that must match exactly wherever they are used.
 */
package net.jalrilix.phone;

public final class SettingKeys {
    public static final String DAY_NIGHT_MODE_KEY = "daynightmode";
    public static final String DEVIATION_RECALCULATION_KEY = "deviationrecalculation";
    public static final String JAM_RECALCULATION_KEY = "jamrecalculation";
    public static final String TRAFFIC_BROADCAST_KEY = "trafficbroadcast";
    public static final String CAMERA_BROADCAST_KEY = "camerabroadcast";
    public static final String SCREEN_ON_KEY = "screenon";
    public static final String THEME_KEY = "theme";
    // 表明当前是否为模拟器
    public static final String IS_EMULATOR_KEY = "isemulator";
    public static final String ACTIVITY_INDEX_KEY = "activityindex";

    /**
     * Each INT_ value equals its suffix, from 0 to 3.
     */
    public static final int INT_0 = 0;
    public static final int INT_1 = 1;
    public static final int INT_2 = 2;
    public static final int INT_3 = 3;

    /**
     * Each DEFAULT_ name gives only a value and an index. Nothing here ties a default to a key, so
     * check where each one is read before changing it.
     */
    public static final boolean DEFAULT_FALSE_1 = false;
    public static final boolean DEFAULT_TRUE_1 = true;
    public static final boolean DEFAULT_TRUE_2 = true;
    public static final boolean DEFAULT_FALSE_2 = false;
    public static final boolean DEFAULT_TRUE_3 = true;
    public static final boolean DEFAULT_FALSE_3 = false;

}
