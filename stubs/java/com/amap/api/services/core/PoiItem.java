// Stand-in for the AMap search SDK's PoiItem, which can't be had here: one place with its point
// and administrative names.
package com.amap.api.services.core;

public class PoiItem {

    private final LatLonPoint point;
    private final String title;
    private final String provinceName;
    private final String cityName;
    private final String cityCode;
    private final String adName;
    private final String adCode;

    /**
     * Unlike the SDK's PoiItem, built from id, point, title and snippet, this takes the names
     * instead and has no id.
     */
    public PoiItem(LatLonPoint point, String title, String provinceName, String cityName, String cityCode,
            String adName, String adCode) {
        this.point = point;
        this.title = title;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.adCode = adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }
}
