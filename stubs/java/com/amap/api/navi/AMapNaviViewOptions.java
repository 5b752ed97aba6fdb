// Stand-in for the AMap navigation SDK's AMapNaviViewOptions, which can't be had here: keeps the
// navigation view's settings.
package com.amap.api.navi;

public class AMapNaviViewOptions {

    private boolean settingMenuEnabled;
    private boolean naviNight;
    private boolean reCalculateRouteForYaw;
    private boolean reCalculateRouteForTrafficJam;
    private boolean trafficInfoUpdateEnabled;
    private boolean cameraInfoUpdateEnabled;
    private boolean screenAlwaysBright;
    private int naviViewTopic;

    public void setSettingMenuEnabled(boolean enabled) {
        this.settingMenuEnabled = enabled;
    }

    boolean isSettingMenuEnabled() {
        return settingMenuEnabled;
    }

    /**
     * In this stub, setNaviNight and the setters below it down to setNaviViewTopic store a value
     * that nothing reads; in AMap, these settings change how the navigation view looks and
     * reroutes.
     */
    public void setNaviNight(boolean night) {
        this.naviNight = night;
    }

    public void setReCalculateRouteForYaw(boolean enabled) {
        this.reCalculateRouteForYaw = enabled;
    }

    public void setReCalculateRouteForTrafficJam(boolean enabled) {
        this.reCalculateRouteForTrafficJam = enabled;
    }

    public void setTrafficInfoUpdateEnabled(boolean enabled) {
        this.trafficInfoUpdateEnabled = enabled;
    }

    public void setCameraInfoUpdateEnabled(boolean enabled) {
        this.cameraInfoUpdateEnabled = enabled;
    }

    public void setScreenAlwaysBright(boolean bright) {
        this.screenAlwaysBright = bright;
    }

    boolean isScreenAlwaysBright() {
        return screenAlwaysBright;
    }

    public void setNaviViewTopic(int topic) {
        this.naviViewTopic = topic;
    }
}
