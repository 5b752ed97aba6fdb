// Stand-in for the AMap navigation SDK's AMapNaviView, which can't be had here: draws no map; it
// shows the navigation's guidance and the distance left, as AMapNavi reports them while this view
// is resumed, and its settings (when the options enable the menu) and exit buttons, which it
// reports to its listener.
package com.amap.api.navi;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviInfo;

public class AMapNaviView extends LinearLayout {

    private AMapNaviViewListener listener;
    private AMapNaviViewOptions options = new AMapNaviViewOptions();
    private final TextView guidance;
    private final TextView left;
    private final Button settings;

    public AMapNaviView(Context context) {
        this(context, null);
    }

    public AMapNaviView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        guidance = new TextView(context);
        guidance.setTextSize(20);
        setPadding(16, 16, 16, 16);
        left = new TextView(context);
        settings = new Button(context);
        settings.setText("设置");
        settings.setVisibility(GONE);
        settings.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviSetting();
                }
            }
        });
        Button exit = new Button(context);
        exit.setText("退出导航");
        exit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNaviCancel();
                }
            }
        });
        addView(guidance);
        addView(left);
        addView(settings);
        addView(exit);
    }

    /**
     * Empty, as is onSaveInstanceState: the stub has no map to set up, while the real view creates
     * its map here.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        AMapNavi.getInstance(getContext()).views.add(this);
    }

    public void onPause() {
        AMapNavi.getInstance(getContext()).views.remove(this);
    }

    public void onDestroy() {
        onPause();
        listener = null;
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void setAMapNaviViewListener(AMapNaviViewListener listener) {
        this.listener = listener;
    }

    /**
     * Only the screen-on and settings-menu switches are applied; every other option the real view
     * honours is kept in options and never read.
     */
    public void setViewOptions(AMapNaviViewOptions options) {
        this.options = options;
        setKeepScreenOn(options.isScreenAlwaysBright());
        settings.setVisibility(options.isSettingMenuEnabled() ? VISIBLE : GONE);
    }

    void show(NaviInfo info) {
        guidance.setText(info.getGuidance());
        left.setText("剩余" + info.getPathRetainDistance() + "米");
    }
}
