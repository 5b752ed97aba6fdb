// Stand-in for the AMap navigation SDK's AMapNavi, which can't be had here: plain, it reports to
// its listeners what it is asked, on the main looper. A walk is the straight line through the
// given points; a drive keeps to a grid of roads, north or south first, then east or west, so it
// turns once between two points. Time assumes 30 km/h driving or 5 km/h walking, with no tolls.
// Navigation is emulated along the calculated path, one step a second: each leg's guidance text
// and the distance left, then the arrival.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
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
    private static final long STEP_MS = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<AMapNaviListener>();
    final List<AMapNaviView> views = new ArrayList<AMapNaviView>();
    private AMapNaviPath naviPath;

    private interface Report {
        void to(AMapNaviListener listener);
    }

    private AMapNavi() {
    }

    /**
     * The context is ignored; one shared instance is kept for the process.
     */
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

    /**
     * Opens no GPS: it only reports onGpsOpenStatus(true) to the listeners and returns true,
     * unlike the real SDK, which starts GPS positioning.
     */
    public boolean startGPS() {
        report(new Report() {
            @Override
            public void to(AMapNaviListener listener) {
                listener.onGpsOpenStatus(true);
            }
        });
        return true;
    }

    /**
     * naviType is only passed on to onStartNavi; every type, GPSNaviMode included, runs the same
     * timed emulation, and onLocationChange is never reported.
     */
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
        handler.removeCallbacksAndMessages(views);
        List<NaviLatLng> points = naviPath.getPoints();
        int left = naviPath.getAllLength();
        for (int i = 1; i < points.size(); i++) {
            final int leg = length(points.get(i - 1), points.get(i));
            final String text = "沿当前道路行驶" + leg + "米"
                    + (i + 1 < points.size() ? "后" + turn(points.get(i - 1), points.get(i), points.get(i + 1)) : "到达目的地");
            step(i, new NaviInfo(left, leg, text), new Report() {
                @Override
                public void to(AMapNaviListener listener) {
                    listener.onGetNavigationText(1, text);
                }
            });
            left = Math.max(0, left - leg);
        }
        step(points.size(), new NaviInfo(0, 0, "到达目的地"), new Report() {
            @Override
            public void to(AMapNaviListener listener) {
                listener.onArriveDestination();
            }
        });
        return true;
    }

    /** Ends the emulated navigation: its steps still to come are dropped. */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(views);
    }

    /**
     * Empty in this stub; the real SDK stops GPS positioning here.
     */
    public void stopGPS() {
    }

    private void step(int n, final NaviInfo info, final Report report) {
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviView view : new ArrayList<AMapNaviView>(views)) {
                    view.show(info);
                }
                for (AMapNaviListener listener : new ArrayList<AMapNaviListener>(listeners)) {
                    listener.onNaviInfoUpdate(info);
                    report.to(listener);
                }
            }
        }, views, SystemClock.uptimeMillis() + n * STEP_MS);
    }

    /** Left, right or straight on at b, going from a to c (x east, y north). */
    private static String turn(NaviLatLng a, NaviLatLng b, NaviLatLng c) {
        double cross = (b.getLongitude() - a.getLongitude()) * (c.getLatitude() - b.getLatitude())
                - (b.getLatitude() - a.getLatitude()) * (c.getLongitude() - b.getLongitude());
        return Math.abs(cross) < 1e-12 ? "直行" : cross > 0 ? "左转" : "右转";
    }

    private static int length(NaviLatLng a, NaviLatLng b) {
        float[] distance = new float[1];
        Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), distance);
        return Math.round(distance[0]);
    }

    /**
     * strategy is ignored, so every driving strategy gives the same route, and
     * onCalculateRouteFailure is never reported.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints,
            int strategy) {
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            return false;
        }
        List<NaviLatLng> stops = new ArrayList<NaviLatLng>(from);
        if (wayPoints != null) {
            stops.addAll(wayPoints);
        }
        stops.addAll(to);
        List<NaviLatLng> points = new ArrayList<NaviLatLng>();
        for (NaviLatLng stop : stops) {
            if (!points.isEmpty()) {
                NaviLatLng last = points.get(points.size() - 1);
                if (last.getLatitude() != stop.getLatitude() && last.getLongitude() != stop.getLongitude()) {
                    points.add(new NaviLatLng(stop.getLatitude(), last.getLongitude()));
                }
            }
            points.add(stop);
        }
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
        int length = 0;
        for (int i = 1; i < points.size(); i++) {
            length += length(points.get(i - 1), points.get(i));
        }
        naviPath = new AMapNaviPath(points, length, (int) Math.round(length / metresPerSecond), 0);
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
