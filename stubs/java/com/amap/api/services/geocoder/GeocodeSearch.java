// Stand-in for the AMap search SDK's GeocodeSearch, which can't be had here. With no address
// database, a reverse geocode answers with the query's own point as the formatted address, and
// names worked out from it: the whole-degree square as the province, the tenth-degree square as
// the city, the point to four places as the building; on the main looper.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Locale;

public class GeocodeSearch {

    public static final String AMAP = "amap";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        if (target == null) {
            return;
        }
        double lat = query.getPoint().getLatitude(), lng = query.getPoint().getLongitude();
        String address = String.format(Locale.US, "%.6f,%.6f", lat, lng);
        final RegeocodeResult result = new RegeocodeResult(query, new RegeocodeAddress(address,
                name(lat, lng, 0), name(lat, lng, 1), name(lat, lng, 4)));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onRegeocodeSearched(result, 0);
            }
        });
    }

    /** The point, floored to the given decimal places, as a name: e.g. 北纬24.4° 东经118.0°. */
    private static String name(double lat, double lng, int places) {
        double unit = Math.pow(10, places);
        return String.format(Locale.US, "%s%." + places + "f° %s%." + places + "f°",
                lat < 0 ? "南纬" : "北纬", Math.floor(Math.abs(lat) * unit) / unit,
                lng < 0 ? "西经" : "东经", Math.floor(Math.abs(lng) * unit) / unit);
    }
}
