// Stand-in for the AMap maps SDK's MarkerOptions, which can't be had here: keeps the look asked
// for a marker (the stand-in map draws nothing).
package com.amap.api.maps.model;

import java.util.ArrayList;

public final class MarkerOptions {

    private float anchorU, anchorV;
    private ArrayList<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private int period;
    private boolean perspective;
    private boolean draggable;

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons = new ArrayList<BitmapDescriptor>();
        icons.add(icon);
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions perspective(boolean perspective) {
        this.perspective = perspective;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
