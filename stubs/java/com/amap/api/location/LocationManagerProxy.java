// Stand-in for the AMap location SDK's LocationManagerProxy, which can't be had here: reports what
// Android's LocationManager has. Each request answers once, on the main looper, with the newest
// last-known fix of the providers asked for ("lbs" is the network provider; GPS is added when
// enabled), or a failure when there is none; a request with a positive interval also forwards the
// LocationManager's later updates until removeUpdates.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A single Handler on the main looper and a map from each caller's listener to the Android
 * listeners registered for it serve all requests. removeUpdates uses the caller's listener both as
 * the Handler token for its pending one-shot report and as the map key. destroy runs removeUpdates
 * for every mapped listener, then clears the Handler.
 */
public class LocationManagerProxy {

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, List<LocationListener>> forwarders =
            new HashMap<AMapLocationListener, List<LocationListener>>();
    private boolean gpsEnabled;

    private LocationManagerProxy(Context context) {
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void setGpsEnable(boolean enabled) {
        this.gpsEnabled = enabled;
    }

    public void requestLocationData(String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        final List<String> providers = providers(provider);
        final Runnable report = new Runnable() {
            @Override
            public void run() {
                listener.onLocationChanged(lastKnown(providers));
            }
        };
        handler.postAtTime(report, listener, SystemClock.uptimeMillis());
        if (minTime <= 0) {
            return;
        }
        for (String name : providers) {
            LocationListener forwarder = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(new AMapLocation(location));
                }
            };
            try {
                manager.requestLocationUpdates(name, minTime, minDistance, forwarder, Looper.getMainLooper());
            } catch (RuntimeException e) {
                continue; // no such provider, or no permission
            }
            List<LocationListener> list = forwarders.get(listener);
            if (list == null) {
                list = new ArrayList<LocationListener>();
                forwarders.put(listener, list);
            }
            list.add(forwarder);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        handler.removeCallbacksAndMessages(listener);
        List<LocationListener> list = forwarders.remove(listener);
        if (list != null) {
            for (LocationListener forwarder : list) {
                manager.removeUpdates(forwarder);
            }
        }
    }

    public void destroy() {
        for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(forwarders.keySet())) {
            removeUpdates(listener);
        }
        handler.removeCallbacksAndMessages(null);
    }

    private List<String> providers(String provider) {
        List<String> names = new ArrayList<String>();
        names.add(LocationProviderProxy.AMapNetwork.equals(provider) ? LocationManager.NETWORK_PROVIDER : provider);
        if (gpsEnabled && !names.contains(LocationManager.GPS_PROVIDER)) {
            names.add(LocationManager.GPS_PROVIDER);
        }
        return names;
    }

    private AMapLocation lastKnown(List<String> providers) {
        Location newest = null;
        for (String name : providers) {
            Location fix = null;
            try {
                fix = manager.getLastKnownLocation(name);
            } catch (RuntimeException e) {
                // no such provider, or no permission
            }
            if (fix != null && (newest == null || fix.getTime() > newest.getTime())) {
                newest = fix;
            }
        }
        if (newest == null) {
            return new AMapLocation(providers.get(0), new AMapException(1, "no location known"));
        }
        return new AMapLocation(newest);
    }
}
