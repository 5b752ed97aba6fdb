// Stand-in for the AMap location SDK's AMapLocationListener, which can't be had here: an Android
// LocationListener that also hears AMapLocation fixes.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
