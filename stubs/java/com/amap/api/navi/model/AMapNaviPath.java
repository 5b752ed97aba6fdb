// Stand-in for the AMap navigation SDK's AMapNaviPath, which can't be had here: a calculated
// route's points, length (m), time (s) and toll.
package com.amap.api.navi.model;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {

    private final List<NaviLatLng> points;
    private final int allLength;
    private final int allTime;
    private final int tollCost;

    public AMapNaviPath(List<NaviLatLng> points, int allLength, int allTime, int tollCost) {
        this.points = new ArrayList<NaviLatLng>(points);
        this.allLength = allLength;
        this.allTime = allTime;
        this.tollCost = tollCost;
    }

    public List<NaviLatLng> getPoints() {
        return new ArrayList<NaviLatLng>(points);
    }

    public int getAllLength() {
        return allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public int getTollCost() {
        return tollCost;
    }
}
