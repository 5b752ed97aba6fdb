// Stand-in for the AMap search SDK's DistrictResult, which can't be had here: the districts found
// for a query, with its error code.
package com.amap.api.services.district;

import com.amap.api.services.core.AMapException;

import java.util.ArrayList;

public class DistrictResult {

    private final DistrictSearchQuery query;
    private final ArrayList<DistrictItem> districts;
    private final AMapException exception;

    DistrictResult(DistrictSearchQuery query, ArrayList<DistrictItem> districts, AMapException exception) {
        this.query = query;
        this.districts = districts;
        this.exception = exception;
    }

    public AMapException getAMapException() {
        return exception;
    }

    public ArrayList<DistrictItem> getDistrict() {
        return districts;
    }
}
