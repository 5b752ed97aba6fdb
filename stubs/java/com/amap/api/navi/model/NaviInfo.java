// Stand-in for the AMap navigation SDK's NaviInfo, which can't be had here: a step of the emulated
// navigation, with the distance left on the path and on the current leg (m) and the guidance.
package com.amap.api.navi.model;

public class NaviInfo {

    private final int pathRetainDistance;
    private final int curStepRetainDistance;
    private final String guidance;

    public NaviInfo(int pathRetainDistance, int curStepRetainDistance, String guidance) {
        this.pathRetainDistance = pathRetainDistance;
        this.curStepRetainDistance = curStepRetainDistance;
        this.guidance = guidance;
    }

    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    public int getCurStepRetainDistance() {
        return curStepRetainDistance;
    }

    public String getGuidance() {
        return guidance;
    }
}
