// Stand-in for the AMap search SDK's PoiSearch, which can't be had here. There is no place
// database: the place found is the keyword itself, in the query's city, at the bound's centre when
// one is set, else at a point in China worked out from the keyword (the same text, the same point).
// One page; an empty keyword finds nothing. Answered on the main looper.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String type;
        private final String city;
        private int pageSize;
        private int pageNum;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.type = type;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radiusInMeters;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radiusInMeters = radiusInMeters;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        if (target == null) {
            return;
        }
        ArrayList<PoiItem> pois = new ArrayList<PoiItem>();
        String name = query.keyword == null ? "" : query.keyword.trim();
        if (name.length() > 0 && query.pageNum == 0) {
            int h = name.hashCode();
            LatLonPoint point = bound != null ? bound.center
                    : new LatLonPoint(18 + 35 * (h & 0xffff) / 65535.0, 73 + 62 * (h >>> 16) / 65535.0);
            pois.add(new PoiItem(point, name, "", query.city, "", "", ""));
        }
        final PoiResult result = new PoiResult(query, pois, pois.size());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onPoiSearched(result, 0);
            }
        });
    }
}
