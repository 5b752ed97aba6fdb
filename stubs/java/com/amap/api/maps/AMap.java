// Stand-in for the AMap maps SDK's AMap, which can't be had here: keeps the markers, polylines,
// camera and listeners of a MapView; the location source is activated while my-location is on.
package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedListener {
        void onMapLoaded();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final MapView view;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private InfoWindowAdapter infoWindowAdapter;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    private OnMarkerClickListener markerClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;
    private boolean sourceActive;
    private boolean paused;
    private int myLocationType;
    private float myLocationRotateAngle;
    private MyLocationStyle myLocationStyle;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            if (location != null && myLocationType == LOCATION_TYPE_LOCATE) {
                // In locate mode the camera target follows each fix; the real map also draws a
                // location dot, which this stub never draws.
                camera = new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        camera.zoom, camera.tilt, camera.bearing);
            }
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(List<LatLng> points) {
        Polyline polyline = new Polyline(this, points);
        polylines.add(polyline);
        return polyline;
    }

    /** Takes a marker or polyline off the map; called by Marker.remove and Polyline.remove. */
    public void removeOverlay(Object overlay) {
        markers.remove(overlay);
        polylines.remove(overlay);
    }

    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** Shows the adapter's window for the marker in the MapView; called by Marker.showInfoWindow. */
    public void showInfoWindow(Marker marker) {
        View window = null;
        if (infoWindowAdapter != null) {
            window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
        }
        view.showInfoWindow(window);
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera);
    }

    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    /**
     * durationMs is ignored: the camera jumps at once and onFinish runs before this returns,
     * whereas the real map animates and calls onFinish when the animation ends; onCancel is never
     * called here.
     */
    public void animateCamera(CameraUpdate update, long durationMs, CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            callback.onFinish();
        }
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        this.mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        this.mapLongClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    /** The map is loaded as soon as it exists, so the listener hears it on the next main-loop turn. */
    public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoaded();
                }
            });
        }
    }

    public void setLocationSource(LocationSource source) {
        deactivateSource();
        this.locationSource = source;
        activateSource();
    }

    public void setMyLocationEnabled(boolean enabled) {
        this.myLocationEnabled = enabled;
        if (enabled) {
            activateSource();
        } else {
            deactivateSource();
        }
    }

    public void setMyLocationType(int type) {
        this.myLocationType = type;
    }

    /**
     * Kept but never read, as is the style below: unlike the real map, this stub draws no location
     * dot, so neither has any effect.
     */
    public void setMyLocationRotateAngle(float angle) {
        this.myLocationRotateAngle = angle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        this.myLocationStyle = style;
    }

    void resume() {
        paused = false;
        activateSource();
    }

    void pause() {
        paused = true;
        deactivateSource();
    }

    /** A point dx, dy pixels off the camera's target: east and south are positive. */
    void click(boolean longPress, float dx, float dy) {
        double degreesPerPixel = 360 / (256 * Math.pow(2, camera.zoom));
        LatLng point = new LatLng(camera.target.latitude - dy * degreesPerPixel
                * Math.cos(Math.toRadians(camera.target.latitude)), camera.target.longitude + dx * degreesPerPixel);
        if (longPress) {
            if (mapLongClickListener != null) {
                mapLongClickListener.onMapLongClick(point);
            }
            return;
        }
        for (Marker marker : getMarkers()) {
            LatLng at = marker.getPosition();
            // A marker is hit only when its position equals the clicked point exactly, not, as on
            // the real map, anywhere on its icon.
            if (at != null && at.latitude == point.latitude && at.longitude == point.longitude) {
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    private void activateSource() {
        if (myLocationEnabled && !paused && !sourceActive && locationSource != null) {
            sourceActive = true;
            locationSource.activate(myLocationListener);
        }
    }

    private void deactivateSource() {
        if (sourceActive) {
            sourceActive = false;
            locationSource.deactivate();
        }
    }
}
