// Stand-in for the AMap search SDK's PoiItemDetail, which can't be had here: only named by a
// listener method the code implements; the stand-in search never sends one.
package com.amap.api.services.poisearch;

public class PoiItemDetail {
}
