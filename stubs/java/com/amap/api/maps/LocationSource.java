// Stand-in for the AMap maps SDK's LocationSource, which can't be had here: what the map
// activates to be fed my-location fixes.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }

    void activate(OnLocationChangedListener listener);

    void deactivate();
}
