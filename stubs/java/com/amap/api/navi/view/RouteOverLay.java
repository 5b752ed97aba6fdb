// Stand-in for the AMap navigation SDK's RouteOverLay, which can't be had here: puts the route's
// points on the map as a polyline, takes it off, and centres the camera on it.
package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Polyline;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteOverLay {

    private final AMap map;
    private AMapNaviPath path;
    private Polyline line;

    public RouteOverLay(AMap map, AMapNaviPath path) {
        this.map = map;
        this.path = path;
    }

    public void setRouteInfo(AMapNaviPath path) {
        this.path = path;
    }

    public void addToMap() {
        removeFromMap();
        if (path != null) {
            // Only a plain polyline of the points in the map's default style is drawn; the SDK's
            // overlay also adds start and end markers and route styling.
            line = map.addPolyline(points());
        }
    }

    public void removeFromMap() {
        if (line != null) {
            line.remove();
            line = null;
        }
    }

    public void zoomToSpan() {
        List<LatLng> points = path == null ? new ArrayList<LatLng>() : points();
        if (points.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : points) {
            builder.include(point);
        }
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 5));
    }

    private List<LatLng> points() {
        List<LatLng> points = new ArrayList<LatLng>();
        for (NaviLatLng point : path.getPoints()) {
            points.add(new LatLng(point.getLatitude(), point.getLongitude()));
        }
        return points;
    }
}
