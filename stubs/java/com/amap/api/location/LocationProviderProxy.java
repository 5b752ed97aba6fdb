// Stand-in for the AMap location SDK's LocationProviderProxy, which can't be had here: the name of
// the network-based provider ("lbs", as the code also passes it literally).
package com.amap.api.location;

public final class LocationProviderProxy {

    public static final String AMapNetwork = "lbs";

    private LocationProviderProxy() {
    }
}
