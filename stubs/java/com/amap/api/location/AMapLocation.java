// Stand-in for the AMap location SDK's AMapLocation, which can't be had here: an Android fix plus
// the address fields. Android's fixes carry no address, so those come from the fix's extras when a
// provider put them there (keys "province", "city", "cityCode", "district", "adCode", "address",
// "street"), else null. A failed fix has error code 1.
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

import com.amap.api.services.core.AMapException;

public class AMapLocation extends Location {

    private final AMapException exception;

    public AMapLocation(Location fix) {
        super(fix);
        this.exception = new AMapException(0, "success");
    }

    public AMapLocation(String provider, AMapException failure) {
        super(provider);
        this.exception = failure;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return extra("province");
    }

    public String getCity() {
        return extra("city");
    }

    public String getCityCode() {
        return extra("cityCode");
    }

    public String getDistrict() {
        return extra("district");
    }

    public String getAdCode() {
        return extra("adCode");
    }

    public String getAddress() {
        return extra("address");
    }

    public String getStreet() {
        return extra("street");
    }

    private String extra(String key) {
        Bundle extras = getExtras();
        return extras == null ? null : extras.getString(key);
    }
}
