// Stand-in for the AMap search SDK's DistrictSearchQuery, which can't be had here: a district
// name, the level it is at, and the page asked for.
package com.amap.api.services.district;

public class DistrictSearchQuery {

    public static final String KEYWORDS_CITY = "city";

    final String keywords;
    final String keywordsLevel;
    private final int pageNum;

    public DistrictSearchQuery(String keywords, String keywordsLevel, int pageNum) {
        this.keywords = keywords;
        this.keywordsLevel = keywordsLevel;
        this.pageNum = pageNum;
    }
}
