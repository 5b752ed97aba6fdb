// Stand-in for the AMap search SDK's RegeocodeAddress, which can't be had here: a formatted
// address, and the province, city and building names GeocodeSearch works out from the point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String province;
    private final String city;
    private final String building;

    RegeocodeAddress(String formatAddress, String province, String city, String building) {
        this.formatAddress = formatAddress;
        this.province = province;
        this.city = city;
        this.building = building;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getBuilding() {
        return building;
    }
}
