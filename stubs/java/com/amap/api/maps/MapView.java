// Stand-in for the AMap maps SDK's MapView, which can't be had here: a plain FrameLayout that
// keeps one AMap (markers, polylines, camera) and shows the info window its adapter builds. A tap
// stands for the point at the camera's target; a long press at a spot of the view stands for the
// point that far from the target at the camera's zoom (256 * 2^zoom pixels round the world).
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap map = new AMap(this);
    private float pressX = Float.NaN, pressY = Float.NaN;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setLongClickable(true);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        map.resume();
    }

    public void onPause() {
        map.pause();
    }

    public void onDestroy() {
        map.pause();
        removeAllViews();
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean performClick() {
        super.performClick();
        map.click(false, 0, 0);
        return true;
    }

    @Override
    public boolean performLongClick(float x, float y) {
        pressX = x;
        pressY = y;
        try {
            return super.performLongClick(x, y);
        } finally {
            pressX = pressY = Float.NaN;
        }
    }

    @Override
    public boolean performLongClick() {
        super.performLongClick();
        map.click(true, Float.isNaN(pressX) ? 0 : pressX - getWidth() / 2f,
                Float.isNaN(pressY) ? 0 : pressY - getHeight() / 2f);
        return true;
    }

    void showInfoWindow(View window) {
        removeAllViews();
        if (window != null) {
            addView(window, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
    }
}
