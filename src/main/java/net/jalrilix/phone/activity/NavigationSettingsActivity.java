/*
 * Edits the navigation view settings passed in as intent extras and returns them as the activity
 * result. onCreate reads the extras into fields and wires each switch to onCheckedChanged;
 * onResume sets the switches from the fields, and each toggle writes straight back to its field.
 * Leaving by the back button or the back key builds a bundle with the keys NavigationActivity
 * reads and finishes with RESULT_OK. Theme is passed back unchanged, because no control here edits
 * it.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;

public class NavigationSettingsActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageButton backButton;
    /**
     * 夜间模式
     */
    private SwitchButton dayNightSwitch;
    /**
     * 偏航后是否重算
     */
    private SwitchButton deviationSwitch;
    /**
     * 拥堵是否重算
     */
    private SwitchButton jamSwitch;

    /**
     * 交通信息播报开启
     */
    private SwitchButton trafficSwitch;

    /**
     * 摄像头播报开启
     */
    private SwitchButton cameraSwitch;

    /**
     * 屏幕常亮
     */
    private SwitchButton screenOnSwitch;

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
     * Packs the fields under the keys read by NavigationActivity's restoreSettings; both back
     * paths use it, so the result is the same either way.
     */
    private final Bundle buildResultBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("daynightmode", dayNightMode);
        bundle.putBoolean("deviationrecalculation", deviationRecalculation);
        bundle.putBoolean("jamrecalculation", jamRecalculation);
        bundle.putBoolean("trafficbroadcast", trafficBroadcast);
        bundle.putBoolean("camerabroadcast", cameraBroadcast);
        bundle.putBoolean("screenon", screenOn);
        bundle.putInt("theme", theme);
        return bundle;
    }

    /**
     * Here, unlike in NavigationActivity, a missing boolean key becomes false because getBoolean
     * is called without a default. A null bundle keeps the field initializers.
     */
    private final void restoreSettings(Bundle savedInstanceState) {

        if(savedInstanceState != null) {
            theme = savedInstanceState.getInt("theme", 0);
            dayNightMode = savedInstanceState.getBoolean("daynightmode");
            deviationRecalculation = savedInstanceState.getBoolean("deviationrecalculation");
            jamRecalculation = savedInstanceState.getBoolean("jamrecalculation");
            trafficBroadcast = savedInstanceState.getBoolean("trafficbroadcast");
            cameraBroadcast = savedInstanceState.getBoolean("camerabroadcast");
            screenOn = savedInstanceState.getBoolean("screenon");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // The back key is handled on key-up: it finishes with the settings and returns true to
        // consume the event. Every other event, including the back key-down, goes to the default
        // dispatch.
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        if(action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

            Intent intent = new Intent();
            intent.putExtras(buildResultBundle());

            setResult(RESULT_OK, intent);

            finish();
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch id maps to one field; ids not listed here are ignored.
        switch (buttonView.getId()) {
            case R.id.switch_day_night_mode:
                dayNightMode = isChecked;
                break;
            case R.id.switch_deviation_recalculation:
                deviationRecalculation = isChecked;
                break;
            case R.id.switch_traffic_jam_recalculation:
                jamRecalculation = isChecked;
                break;
            case R.id.switch_traffic_broadcast:
                trafficBroadcast = isChecked;
                break;
            case R.id.switch_camera_broadcast:
                cameraBroadcast = isChecked;
                break;
            case R.id.switch_screen_on:
                screenOn = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                Intent intent = new Intent();
                intent.putExtras(buildResultBundle());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation_settings);

        // Default result, so any exit other than the two back paths reports a cancel with no data.
        setResult(RESULT_CANCELED);

        backButton = (ImageButton)findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        dayNightSwitch = (SwitchButton)findViewById(R.id.switch_day_night_mode);
        dayNightSwitch.setOnCheckedChangeListener(this);

        deviationSwitch = (SwitchButton)findViewById(R.id.switch_deviation_recalculation);
        deviationSwitch.setOnCheckedChangeListener(this);

        jamSwitch = (SwitchButton)findViewById(R.id.switch_traffic_jam_recalculation);
        jamSwitch.setOnCheckedChangeListener(this);

        trafficSwitch = (SwitchButton)findViewById(R.id.switch_traffic_broadcast);
        trafficSwitch.setOnCheckedChangeListener(this);

        cameraSwitch = (SwitchButton)findViewById(R.id.switch_camera_broadcast);
        cameraSwitch.setOnCheckedChangeListener(this);

        screenOnSwitch = (SwitchButton)findViewById(R.id.switch_screen_on);
        screenOnSwitch.setOnCheckedChangeListener(this);

        Intent intent = getIntent();

        // Extras from NavigationActivity seed the fields before onResume copies them onto the
        // switches.
        restoreSettings(intent.getExtras());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the switches show the fields, including values already changed
        // by toggles.
        dayNightSwitch.setChecked(dayNightMode);
        deviationSwitch.setChecked(deviationRecalculation);
        jamSwitch.setChecked(jamRecalculation);
        trafficSwitch.setChecked(trafficBroadcast);
        cameraSwitch.setChecked(cameraBroadcast);
        screenOnSwitch.setChecked(screenOn);
    }
}
