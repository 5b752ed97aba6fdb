/*
 * Registration screen that collects a phone number, a verification code, a password with
 * confirmation, and agreement to the policy. It binds to the message service like the other
 * activities, using RegisterHandler as the target for replies. The get-code button sends message
 * 203 with the phone number. The register button runs every check in order, locks the form, and
 * sends message 204 with the phone, code and password. The checkbox alone toggles whether the
 * register button is enabled.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public static final String className = RegisterActivity.class.getCanonicalName();
    /**
     * Codes 203 and 204 here are the same codes that onClick sends. The same array is passed to
     * unregisterAndUnbind in onDestroy.
     */
    private static final int[] eventTypes = {
            101,
            203,
            204,
            206,
    };
    private RegisterHandler handler;
    /**
     * This field and several of the views are package-private, so code in the same package can
     * reach them directly.
     */
    Animation shakeAnimation;
    private InputMethodManager inputMethodManager;

    private ImageButton backButton;
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    EditText passwordEdit;
    EditText confirmEdit;
    private TextView serviceTermView;
    ActionProcessButton registerButton;
    private CheckBox agreeCheck;

    // 连接信息
    private ServiceConnection connection = new BaseActivityServiceConnection(this, className, eventTypes);

    /**
     * Starting value of the verification-code countdown, in seconds.
     */
    int countdown = 59; // 验证码倒计时

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        if (checked) {
            if (registerButton != null) {
                if (!registerButton.isEnabled()) {
                    registerButton.setEnabled(true);
                }
            }
        } else {
            if (registerButton != null) {
                if (registerButton.isEnabled()) {
                    registerButton.setEnabled(false);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // The soft keyboard is hidden before finishing. Each step is null-checked because
                // hideSoftInputFromWindow needs the window token of the view that currently has
                // focus.
                if (inputMethodManager != null) {
                    if (inputMethodManager.isActive()) {
                        final View focusedView = getCurrentFocus();
                        if (focusedView != null) {
                            final IBinder binder = focusedView.getWindowToken();
                            if (binder != null) {
                                inputMethodManager.hideSoftInputFromWindow(binder, 0);
                            }
                        }
                    }
                }
                finish();
                break;
            case R.id.btn_get_verification_code:
                // The input is trimmed first, so a number made only of spaces is caught by the
                // empty check and gets its own message, separate from the format check.
                String phoneNum = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNum)) {
                    Toast.makeText(this, R.string.tips_phone_num_empty, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    break;
                }
                if (!NumberUtils.isPhoneNumber(phoneNum)) {
                    Toast.makeText(this, R.string.tips_invalid_phone_num, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    break;
                }
                // The button is disabled before sending so that repeated taps cannot send more
                // requests; nothing in onClick turns it back on.
                if (getCodeButton != null) {
                    if (getCodeButton.isEnabled()) {
                        getCodeButton.setEnabled(false);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putString("key_phone_number", phoneNum);
                sendMessage(203, bundle);
                break;
            case R.id.btn_service_term:
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ServiceTermActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_register:
                // Checks run in a fixed order: phone empty, phone format, code empty, password
                // empty, confirm empty, match, then password rules. The first failure shows a
                // toast, shakes its field and breaks without sending. For example, password "abc"
                // with confirm "abd" stops at the mismatch check and shakes only the confirm
                // field.
                String phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.tips_phone_num_empty, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    break;
                }
                if (!NumberUtils.isPhoneNumber(phone)) {
                    Toast.makeText(this, R.string.tips_invalid_phone_num, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    break;
                }
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(this, R.string.tips_verify_code_empty, Toast.LENGTH_SHORT).show();
                    codeEdit.startAnimation(shakeAnimation);
                    break;
                }
                String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.tips_password_empty, Toast.LENGTH_SHORT).show();
                    passwordEdit.startAnimation(shakeAnimation);
                    break;
                }
                String confirm = confirmEdit.getText().toString().trim();
                if (TextUtils.isEmpty(confirm)) {
                    Toast.makeText(this, R.string.tips_confirm_empty, Toast.LENGTH_SHORT).show();
                    confirmEdit.startAnimation(shakeAnimation);
                    break;
                }
                // Both values were trimmed, so leading and trailing spaces do not count. The match
                // is checked before isValidPassword judges the password itself.
                if (!password.equals(confirm)) {
                    Toast.makeText(this, R.string.tips_password_not_match, Toast.LENGTH_SHORT).show();
                    confirmEdit.startAnimation(shakeAnimation);
                    break;
                }
                if (!NumberUtils.isValidPassword(password)) {
                    Toast.makeText(this, R.string.tips_password_invalid, Toast.LENGTH_SHORT).show();
                    passwordEdit.startAnimation(shakeAnimation);
                    confirmEdit.startAnimation(shakeAnimation);
                    break;
                }
                // 设置为非可用状态
                if (phoneEdit != null) {
                    // Every input and both buttons are locked while the request is pending, so the
                    // values sent cannot be edited mid-request.
                    if (phoneEdit.isEnabled()) {
                        phoneEdit.setEnabled(false);
                    }
                }
                if (codeEdit != null) {
                    if (codeEdit.isEnabled()) {
                        codeEdit.setEnabled(false);
                    }
                }
                if (getCodeButton != null) {
                    if (getCodeButton.isEnabled()) {
                        getCodeButton.setEnabled(false);
                    }
                }
                if (passwordEdit != null) {
                    if (passwordEdit.isEnabled()) {
                        passwordEdit.setEnabled(false);
                    }
                }
                if (confirmEdit != null) {
                    if (confirmEdit.isEnabled()) {
                        confirmEdit.setEnabled(false);
                    }
                }
                if (registerButton != null) {
                    if (registerButton.isEnabled()) {
                        registerButton.setEnabled(false);
                    }
                    // For ActionProcessButton, a progress value between 1 and 99 shows its
                    // in-progress state (0 is normal, 100 complete, -1 error).
                    registerButton.setProgress(50);
                }
                Bundle data = new Bundle();
                data.putString("key_phone_number", phone);
                data.putString("key_verify_code", code);
                data.putString("key_password", password);
                // The payload carries the trimmed phone, code and password under their key_ names.
                sendMessage(204, data);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // The handler and reply messenger must exist before bindMessageService, as in the other
        // activities.
        handler = new RegisterHandler(this);
        replyMessenger = new Messenger(handler);

        bindMessageService(connection);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_animation);
        // This result is stored and null-checked in onClick before use.
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);

        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        phoneEdit = (EditText)findViewById(R.id.edit_phone_num);
        codeEdit = (EditText)findViewById(R.id.edit_verification_code);
        getCodeButton = (Button)findViewById(R.id.btn_get_verification_code);
        getCodeButton.setOnClickListener(this);
        passwordEdit = (EditText)findViewById(R.id.edit_password);
        confirmEdit = (EditText)findViewById(R.id.edit_confirm_password);
        serviceTermView = (TextView)findViewById(R.id.btn_service_term);
        serviceTermView.setOnClickListener(this);
        registerButton = (ActionProcessButton)findViewById(R.id.btn_register);
        registerButton.setOnClickListener(this);
        agreeCheck = (CheckBox)findViewById(R.id.check_agree_policy);
        agreeCheck.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Uses the same connection, class name and event array as the binding made in onCreate.
        unregisterAndUnbind(connection, className, eventTypes);
    }
}
