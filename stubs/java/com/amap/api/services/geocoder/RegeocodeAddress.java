// Stand-in for the AMap search SDK's RegeocodeAddress, which can't be had here: a formatted
// address; the stand-in knows no province, city or building, so those are null.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return null;
    }

    public String getCity() {
        return null;
    }

    public String getBuilding() {
        return null;
    }
}
