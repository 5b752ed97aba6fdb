// Stand-in for the AMap search SDK's DistrictSearch, which can't be had here. There is no district
// database: the district found is the one the query names, at its level, centred on a point in
// China worked out from the name (the same name, the same point). Answered on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class DistrictSearch {

    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAnsy() {
        final OnDistrictSearchListener target = listener;
        if (target == null) {
            return;
        }
        ArrayList<DistrictItem> districts = new ArrayList<DistrictItem>();
        String name = query == null || query.keywords == null ? "" : query.keywords.trim();
        if (name.length() > 0) {
            int h = name.hashCode();
            districts.add(new DistrictItem(name, "", "", query.keywordsLevel,
                    new LatLonPoint(18 + 35 * (h & 0xffff) / 65535.0, 73 + 62 * (h >>> 16) / 65535.0)));
        }
        final DistrictResult result = new DistrictResult(query, districts, new AMapException(0, "success"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onDistrictSearched(result);
            }
        });
    }
}
