// Stand-in for the AMap navigation SDK's NaviInfo, which can't be had here: only named by a listener
// method the code implements; the stand-in navigation never sends one.
package com.amap.api.navi.model;

public class NaviInfo {
}
