// Stand-in for the AMap navigation SDK's AMapNavi, which can't be had here: plain, it reports to
// its listeners what it is asked, on the main looper. A calculated route is the straight line
// through the given points; its time assumes 30 km/h driving or 5 km/h walking, with no tolls.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AMapNavi {

    public static final int DrivingDefault = 0;
    public static final int DrivingSaveMoney = 1;
    public static final int DrivingShortDistance = 2;
    public static final int DrivingNoExpressways = 3;
    public static final int DrivingFastestTime = 4;
    public static final int DrivingAvoidCongestion = 5;
    public static final int GPSNaviMode = 1;

    private static final double DRIVE_METRES_PER_SECOND = 30 / 3.6;
    private static final double WALK_METRES_PER_SECOND = 5 / 3.6;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    private AMapNaviPath naviPath;

    private interface Report {
        void to(AMapNaviListener listener);
    }

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi();
        }
        return instance;
    }

    public void setAMapNaviListener(AMapNaviListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    public boolean startGPS() {
        report(new Report() {
            @Override
            public void to(AMapNaviListener listener) {
                listener.onGpsOpenStatus(true);
            }
        });
        return true;
    }

    public boolean startNavi(final int naviType) {
        if (naviPath == null) {
            return false;
        }
        report(new Report() {
            @Override
            public void to(AMapNaviListener listener) {
                listener.onStartNavi(naviType);
            }
        });
        return true;
    }

    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> points = new ArrayList<NaviLatLng>(from);
        if (wayPoints != null) {
            points.addAll(wayPoints);
        }
        points.addAll(to);
        return calculate(points, DRIVE_METRES_PER_SECOND);
    }

    public boolean calculateWalkRoute(NaviLatLng from, NaviLatLng to) {
        if (from == null || to == null) {
            return false;
        }
        return calculate(Arrays.asList(from, to), WALK_METRES_PER_SECOND);
    }

    public AMapNaviPath getNaviPath() {
        return naviPath;
    }

    private boolean calculate(List<NaviLatLng> points, double metresPerSecond) {
        double length = 0;
        float[] distance = new float[1];
        for (int i = 1; i < points.size(); i++) {
            NaviLatLng a = points.get(i - 1), b = points.get(i);
            Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), distance);
            length += distance[0];
        }
        naviPath = new AMapNaviPath(points, (int) Math.round(length), (int) Math.round(length / metresPerSecond), 0);
        report(new Report() {
            @Override
            public void to(AMapNaviListener listener) {
                listener.onCalculateRouteSuccess();
            }
        });
        return true;
    }

    private void report(final Report report) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    report.to(listener);
                }
            }
        });
    }
}
