// Stand-in for the AMap maps SDK's Polyline, which can't be had here: the points of a line kept by
// its AMap.
package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final AMap map;
    private final List<LatLng> points;

    public Polyline(AMap map, List<LatLng> points) {
        this.map = map;
        this.points = new ArrayList<LatLng>(points);
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
