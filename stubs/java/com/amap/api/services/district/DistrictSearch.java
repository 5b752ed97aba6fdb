// Stand-in for the AMap search SDK's DistrictSearch, which can't be had here. A name gives no
// centre without a district database, so every search answers with no districts (error code 0),
// on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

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
        final DistrictResult result = new DistrictResult(query, new ArrayList<DistrictItem>(),
                new AMapException(0, "no districts known"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onDistrictSearched(result);
            }
        });
    }
}
