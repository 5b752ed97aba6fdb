// Stand-in for the AMap search SDK's GeocodeResult, which can't be had here: only named by a
// listener method the code implements; the code makes no forward geocode, so none is sent.
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
