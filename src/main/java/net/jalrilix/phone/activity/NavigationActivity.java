/*
 * Runs turn-by-turn GPS navigation in an AMap navigation view with spoken guidance. Seven view
 * settings live in fields: restoreSettings reads them from a bundle and applyViewOptions pushes
 * them into the view. That happens in onCreate, in onResume and after the settings screen returns.
 * onNaviSetting writes the fields with saveSettings and starts NavigationSettingsActivity for a
 * result, using the same bundle keys. The voice player is attached as the navigation listener in
 * onResume and detached in onPause, and onDestroy stops navigation and releases the player.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.AMapNaviViewListener;
import com.amap.api.navi.AMapNaviViewOptions;

import net.jalrilix.phone.NaviVoicePlayer;
import net.jalrilix.phone.R;

public class NavigationActivity extends BaseActivity implements View.OnClickListener, AMapNaviViewListener {

    /**
     * Request code for the settings screen, matched in onActivityResult.
     */
    private static final int settingsRequestCode = 0;
    private AMapNaviView naviView;
    private NaviVoicePlayer naviListener;
    private AMapNavi naviManager;

    /**
     * 夜间模式
     */
    private boolean dayNightMode = false;
    /**
     * 偏航后是否重算
     */
    private boolean deviationRecalculation = true;
    /**
     * 拥堵是否重算
     */
    private boolean jamRecalculation = true;
    /**
     * 交通信息播报开启
     */
    private boolean trafficBroadcast = true;
    /**
     * 摄像头播报开启
     */
    private boolean cameraBroadcast = true;
    /**
     * 屏幕常亮
     */
    private boolean screenOn = true;
    /**
     * 主题颜色
     */
    private int theme = 0;

    /**
     * Builds a fresh options object from all seven fields on every call, so a setting not copied
     * here takes the options object's default. Does nothing until naviView has been found in
     * onCreate.
     */
    private final void applyViewOptions() {
        if(naviView != null) {
            AMapNaviViewOptions options = new AMapNaviViewOptions();
            options.setSettingMenuEnabled(true);
            options.setNaviNight(dayNightMode);
            options.setReCalculateRouteForYaw(deviationRecalculation);
            options.setReCalculateRouteForTrafficJam(jamRecalculation);
            options.setTrafficInfoUpdateEnabled(trafficBroadcast);
            options.setCameraInfoUpdateEnabled(cameraBroadcast);
            options.setScreenAlwaysBright(screenOn);
            options.setNaviViewTopic(theme);
            naviView.setViewOptions(options);
        }
    }

    /**
     * Booleans missing from the bundle keep their current value, but theme falls back to 0 because
     * getInt is called without a default. A null bundle, as on a first launch, leaves every field
     * unchanged.
     */
    private final void restoreSettings(Bundle savedInstanceState) {

        if(savedInstanceState != null) {
            dayNightMode = savedInstanceState.getBoolean("daynightmode", dayNightMode);
            deviationRecalculation = savedInstanceState.getBoolean("deviationrecalculation", deviationRecalculation);
            jamRecalculation = savedInstanceState.getBoolean("jamrecalculation", jamRecalculation);
            trafficBroadcast = savedInstanceState.getBoolean("trafficbroadcast", trafficBroadcast);
            cameraBroadcast = savedInstanceState.getBoolean("camerabroadcast", cameraBroadcast);
            screenOn = savedInstanceState.getBoolean("screenon", screenOn);
            theme = savedInstanceState.getInt("theme");
        }
    }

    /** Puts every setting into the bundle under the keys restoreSettings reads. */
    private final void saveSettings(Bundle bundle) {
        bundle.putInt("theme", theme);
        bundle.putBoolean("daynightmode", dayNightMode);
        bundle.putBoolean("deviationrecalculation", deviationRecalculation);
        bundle.putBoolean("jamrecalculation", jamRecalculation);
        bundle.putBoolean("trafficbroadcast", trafficBroadcast);
        bundle.putBoolean("camerabroadcast", cameraBroadcast);
        bundle.putBoolean("screenon", screenOn);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case settingsRequestCode: {
                // Only a RESULT_OK return carries settings; a cancelled settings screen leaves the
                // current view options in place.
                if(resultCode == RESULT_OK) {
                    Bundle bundle = data.getExtras();
                    restoreSettings(bundle);
                    applyViewOptions();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        naviListener = NaviVoicePlayer.getInstance(this);
        naviListener.enable();
        naviListener.speak("途说现在开始为您导航");

        naviManager = AMapNavi.getInstance(this);

        // Navigation starts in GPS mode straight away, before the view is created.
        naviManager.startNavi(AMapNavi.GPSNaviMode);

        naviView = (AMapNaviView) findViewById(R.id.mapview);
        // The map view needs the activity lifecycle passed through to it; onResume, onPause,
        // onSaveInstanceState and onDestroy forward their calls in the same way.
        naviView.onCreate(savedInstanceState);
        naviView.setAMapNaviViewListener(this);

        restoreSettings(savedInstanceState);
        applyViewOptions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        naviView.onDestroy();
        naviManager.stopNavi();
        naviListener.stop();
        naviListener.release();
    }

    @Override
    public void onLockMap(boolean isLock) {
        //地图锁定状态改变回调
    }

    @Override
    public void onNaviCancel() {
        finish();
    }

    @Override
    public void onNaviMapMode(int mode) {

    }

    @Override
    public void onNaviSetting() {
        // Called when the user opens the view's settings menu, which applyViewOptions enables. The
        // current values travel as extras, so the settings screen starts from them.
        Bundle bundle = new Bundle();
        saveSettings(bundle);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClass(this, NavigationSettingsActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, settingsRequestCode);
    }

    @Override
    public void onNaviTurnClick() {
        //转向View的点击回调
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read settings from the newest intent's extras.
        setIntent(intent);
    }

    @Override
    public void onNextRoadClick() {
        //下一个道路View点击回调
    }

    @Override
    protected void onPause() {
        super.onPause();
        naviView.onPause();
        // The voice player stops receiving navigation events while the screen is paused and is
        // attached again in onResume.
        naviManager.removeAMapNaviListener(naviListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = getIntent();

        // Re-applies any setting keys carried by the current intent each time the screen resumes.
        // Extras without those keys leave the booleans alone but reset theme to 0.
        restoreSettings(intent.getExtras());

        applyViewOptions();

        naviManager.setAMapNaviListener(naviListener);

        naviView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveSettings(outState);
        naviView.onSaveInstanceState(outState);
    }

    @Override
    public void onScanViewButtonClick() {
    }
}
