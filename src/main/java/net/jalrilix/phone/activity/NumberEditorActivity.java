/*
 * Lets the user type a number and returns it as the activity result. onCreate sets a cancel
 * result, then reads an optional title, an optional hint resource and a starting number from the
 * intent. onClick either cancels, or checks the trimmed input with NumberUtils and returns it as
 * an integer under key_number. Both exits first hide the soft keyboard when it is active.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

public class NumberEditorActivity extends BaseNormalActivity implements View.OnClickListener {

    private InputMethodManager inputMethodManager;
    private Animation shakeAnimation;
    private TextView cancelButton;
    private TextView titleView;
    private TextView confirmButton;
    private EditText numberInput;
    /**
     * Hint string resource from the intent; 0 means none, so no hint is set and the empty-input
     * toast is skipped.
     */
    private int hintResId = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel: {
                // The keyboard is closed through the focused view's window token; with no focused
                // view or no token it is left open.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    View focus = getCurrentFocus();
                    if (focus != null) {
                        IBinder token = focus.getWindowToken();
                        if (token != null) {
                            inputMethodManager.hideSoftInputFromWindow(token, 0);
                        }
                    }
                }
                finish();
                break;
            }
            case R.id.text_confirm: {
                String text = numberInput.getText().toString().trim();
                // Input that is empty after trimming, such as three spaces, shakes the field and
                // shows the hint as a toast when one was given.
                if (TextUtils.isEmpty(text)){

                    if(hintResId > 0) {
                        Toast.makeText(this, hintResId, Toast.LENGTH_SHORT).show();
                    }

                    numberInput.startAnimation(shakeAnimation);
                } else {

                    if(NumberUtils.isValidNumber(text)) {

                        if (inputMethodManager != null && inputMethodManager.isActive()) {
                            View focus = getCurrentFocus();
                            if (focus != null) {
                                IBinder token = focus.getWindowToken();
                                if (token != null) {
                                    inputMethodManager.hideSoftInputFromWindow(token, 0);
                                }
                            }
                        }
                        Intent intent = new Intent();

                        // The parsed value goes in as an Integer, which getIntExtra reads back;
                        // for example, input " 42 " trims to "42" and returns 42.
                        intent.putExtra("key_number", Integer.valueOf(text));
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(this, R.string.error_input_invalid, Toast.LENGTH_SHORT).show();
                        numberInput.startAnimation(shakeAnimation);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_editor);

        // Default result, so leaving by cancel or the back key returns RESULT_CANCELED with no
        // data.
        setResult(RESULT_CANCELED);

        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        int resId = 0;
        int inputNumber = -1;

        Intent intent = getIntent();
        if(intent != null) {
            resId = intent.getIntExtra("key_title", 0);
            hintResId = intent.getIntExtra("key_hint", 0);
            inputNumber = intent.getIntExtra("key_number", -1);
        }

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        cancelButton = (TextView)findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(this);

        titleView = (TextView)findViewById(R.id.text_title);

        confirmButton = (TextView)findViewById(R.id.text_confirm);
        confirmButton.setOnClickListener(this);

        numberInput = (EditText)findViewById(R.id.edit_input);

        if(resId > 0) {
            titleView.setText(resId);
        }

        // Only a positive starting number is shown; the -1 default or 0 leaves the field empty.
        // The cursor goes to the end, so 25 gives "25" with the selection at 2.
        if(inputNumber > 0) {
            String str = String.valueOf(inputNumber);
            numberInput.setText(str);
            int len = str.length();
            numberInput.setSelection(len);
        }

        if(hintResId > 0) {
            numberInput.setHint(hintResId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
