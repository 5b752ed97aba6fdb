/*
 * Edits a free-text address of up to a displayed count of characters, seeded with text and
 * coordinates from the launching intent. The map button opens MapActivity for a result, which can
 * replace the text with the returned landmark and address and always updates the float
 * coordinates. Confirming returns the trimmed text and the coordinates, and is refused when the
 * text is blank. The character counter is updated after every edit through the TextWatcher
 * callbacks.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;

/**
 * 位置编辑
 *
 * @see android.text.TextWatcher
 * @see android.view.View.OnClickListener
 */
public class LocationEditorActivity extends BaseNormalActivity implements TextWatcher, View.OnClickListener {

    /**
     * Request code passed to startActivityForResult for MapActivity and matched in
     * onActivityResult.
     */
    private static final int REQUEST_LOCATION = 0x00000000;
    /**
     * Maximum shown in the counter text; in this class it only feeds the counter display.
     */
    private static final int MAX_TEXT_LENGTH = 200;

    /**
     * 输入法管理器
     */
    private InputMethodManager inputMethodManager;

    /**
     * 文字输入提示
     */
    private String counterFormat;

    /**
     * 摇晃动画
     */
    private Animation shakeAnimation;

    /**
     * 取消编辑
     */
    private TextView cancelButton;

    /**
     * 确认编辑
     */
    private TextView confirmButton;

    /**
     * 地址编辑
     */
    private EditText addressEdit;

    /**
     * 打开地图
     */
    private LinearLayout mapButton;

    /**
     * 统计文字数量
     */
    private TextView counterView;

    /**
     * 地址位置
     */
    private float latitude = 0.0f;
    /**
     * Coordinates are floats, defaulting to 0.0f, and travel as float extras to MapActivity and
     * back to the caller.
     */
    private float longitude = 0.0f;

    @Override
    public void afterTextChanged(final Editable s) {
        // The counter format receives the current length and the maximum; after 12 characters it
        // gets 12 and 200.
        counterView.setText(String.format(counterFormat, s.length(), MAX_TEXT_LENGTH));
    }

    @Override
    public void beforeTextChanged(final CharSequence arg0, final int arg1, final int arg2, final int arg3) {
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK
                        && data != null) {
                    final String landmark = data.getStringExtra("key_landmark");
                    final String address = data.getStringExtra("key_address");
                    // The coordinates are overwritten on every OK result, falling back to 0.0f
                    // when the map omits them, even when no text comes back.
                    latitude = data.getFloatExtra("key_latitude", 0.0f);
                    longitude = data.getFloatExtra("key_longitude", 0.0f);

                    // The text is replaced only when the map returned a landmark or an address.
                    // When both are present, landmark and address go on two lines, and the cursor moves to the end.
                    if (!TextUtils.isEmpty(landmark) || !TextUtils.isEmpty(address)) {
                        final String text = TextUtils.isEmpty(landmark) ? address
                                : TextUtils.isEmpty(address) ? landmark : landmark + "\n" + address;
                        addressEdit.setText(text);
                        addressEdit.setSelection(text.length());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.CancelButton:
                // 隐藏输入法
                if (null != inputMethodManager && inputMethodManager.isActive()) {
                    final View currentFocus = this.getCurrentFocus();
                    if (null != currentFocus) {
                        final IBinder binder = currentFocus.getWindowToken();
                        if (null != binder) {
                            inputMethodManager.hideSoftInputFromWindow(binder, 0);
                        }
                    }
                }
                finish();
                break;

            case R.id.ConfirmButton:
                // Trimmed before checking, so text made only of spaces counts as empty: a toast
                // appears, the field shakes and the screen stays open.
                final String address = addressEdit.getText().toString().trim();
                if (TextUtils.isEmpty(address)) {
                    Toast.makeText(this, R.string.address_empty, Toast.LENGTH_SHORT).show();
                    addressEdit.startAnimation(shakeAnimation);
                    return;
                }

                // 隐藏输入法
                if (null != inputMethodManager && inputMethodManager.isActive()) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                final Intent intent = new Intent();
                intent.putExtra("key_text", address);
                // Sent as floats to match the getFloatExtra calls used to read these keys.
                intent.putExtra("key_latitude", latitude);
                intent.putExtra("key_longitude", longitude);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.MapButton:
                // MapActivity receives the current coordinates and the untrimmed text so it can
                // start from the existing location.
                final Intent intent4location = new Intent(Intent.ACTION_VIEW);
                intent4location.addCategory(Intent.CATEGORY_DEFAULT);
                intent4location.setClass(this, MapActivity.class);
                intent4location.putExtra("key_latitude", latitude);
                intent4location.putExtra("key_longitude", longitude);
                intent4location.putExtra("key_address", addressEdit.getText().toString());
                startActivityForResult(intent4location, REQUEST_LOCATION);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tuancool_activity_location_editor);

        // Set first so that leaving through the cancel button or the back key reports a cancelled
        // result.
        setResult(RESULT_CANCELED);

        // 输入法管理器
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        counterFormat = getResources().getString(R.string.text_remain);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        String address = null;
        Intent intent = getIntent();
        if (null != intent) {
            // A missing intent or missing extras leave the coordinates at 0.0f and the text empty.
            latitude = intent.getFloatExtra("key_latitude", 0.0f);
            longitude = intent.getFloatExtra("key_longitude", 0.0f);
            address = intent.getStringExtra("key_text");
        }

        cancelButton = (TextView) findViewById(R.id.CancelButton);
        cancelButton.setOnClickListener(this);

        confirmButton = (TextView) findViewById(R.id.ConfirmButton);
        confirmButton.setOnClickListener(this);

        /**
         * 地址编辑
         */
        addressEdit = (EditText) findViewById(R.id.AddressEdit);
        counterView = (TextView) findViewById(R.id.CounterView);

        mapButton = (LinearLayout) findViewById(R.id.MapButton);
        mapButton.setOnClickListener(this);

        // The watcher is added before the text is seeded, so seeding also runs afterTextChanged.
        addressEdit.addTextChangedListener(this);

        // Sets the counter even when nothing was seeded, because an empty start fires no text
        // change; for example, "0" of 200.
        int len = 0;
        if (!TextUtils.isEmpty(address)) {
            addressEdit.setText(address);
            len = address.length();
            addressEdit.setSelection(len);
        }
        counterView.setText(String.format(counterFormat, len, MAX_TEXT_LENGTH));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }
}
