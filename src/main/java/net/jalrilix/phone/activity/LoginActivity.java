/*
 * Signs a user in by phone number and password through a message service that the base activity
 * binds. Tapping login checks the inputs in order, locks the form, starts the progress animation
 * and sends message 205 with both values; replies arrive on LoginActivityHandler through
 * replyMessenger. The service connection is bound in onCreate and released in onDestroy with the
 * same class name and message codes. Other buttons go back, open registration or open password
 * recovery.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed with MESSAGE_CODES to both the service connection and unregisterAndUnbind, so
     * registration and release use the same key.
     */
    public static final String CLASS_NAME = LoginActivity.class.getCanonicalName();
    /**
     * The same array is given at binding and at release; changing it in one place only would leave
     * the two calls using different codes.
     */
    private static final int[] MESSAGE_CODES = {101, 205, 207};
    private LoginActivityHandler loginHandler;

    /**
     * 配置参数
     */
    private SharedPreferences preferences;

    /**
     * 输入法管理器
     */
    private InputMethodManager inputMethodManager;

    /**
     * 摇晃动画
     */
    Animation shakeAnimation;

    /**
     * 返回按钮
     */
    private ImageButton backButton;

    private Button registerButton;

    /**
     * 电话号码
     */
    EditText phoneEdit;

    /**
     * 密码
     */
    EditText passwordEdit;

    /**
     * 忘记密码
     */
    private TextView forgotPasswordButton;

    /**
     * 登录
     */
    ActionProcessButton loginButton;

    /**
     * Created during field initialisation with this activity, before onCreate binds it.
     */
    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_CODES);

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.BackButton:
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
            case R.id.RegisterButton:
                // Registration replaces this screen, because login finishes right after starting
                // it.
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, RegisterActivity2.class);
                startActivity(intent);
                finish();
                break;
            case R.id.ForgotPasswordButton:
                // Password recovery opens on top of this screen, which stays open.
                final Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.setClass(this, ForgotPasswordActivity.class);
                startActivity(intent1);
                break;
            case R.id.LoginButton:
                // Checks run in order (phone empty, phone format, password empty); the first
                // failure shows a toast, shakes that field and returns before anything is sent.
                final String phoneNumber = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    return;
                }
                if (!NumberUtils.isValidPhoneNumber(phoneNumber)) {
                    Toast.makeText(this, R.string.phone_number_incorrect, Toast.LENGTH_SHORT).show();
                    phoneEdit.startAnimation(shakeAnimation);
                    return;
                }
                final String password = passwordEdit.getText().toString().trim();
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
                    passwordEdit.startAnimation(shakeAnimation);
                    return;
                }
                // Both fields and the button are disabled while the request is pending, so the
                // values cannot change and login cannot be sent twice.
                if (null != phoneEdit && phoneEdit.isEnabled()) {
                    phoneEdit.setEnabled(false);
                }
                if (null != passwordEdit && passwordEdit.isEnabled()) {
                    passwordEdit.setEnabled(false);
                }
                if (null != loginButton) {
                    if (loginButton.isEnabled()) {
                        loginButton.setEnabled(false);
                    }
                    // With ENDLESS mode set in onCreate, a progress value of 50 shows the running
                    // animation instead of a fixed bar.
                    loginButton.setProgress(50);
                }
                final Bundle loginData = new Bundle();
                loginData.putString("key_phone_number", phoneNumber);
                loginData.putString("key_password", password);
                // Sends code 205 with the phone number and password through the base activity's
                // messaging.
                sendMessage(205, loginData);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tuancool_activity_login);

        loginHandler = new LoginActivityHandler(this);
        // The reply Messenger wraps the handler and is assigned before bindMessageService runs.
        replyMessenger = new Messenger(loginHandler);

        bindMessageService(serviceConnection);

        // 配置信息
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        backButton = (ImageButton) findViewById(R.id.BackButton);
        backButton.setOnClickListener(this);

        registerButton = (Button) findViewById(R.id.RegisterButton);
        registerButton.setOnClickListener(this);

        phoneEdit = (EditText) findViewById(R.id.PhoneEdit);
        // Gives the phone field focus when the screen opens.
        phoneEdit.requestFocus();
        phoneEdit.requestFocusFromTouch();

        passwordEdit = (EditText) findViewById(R.id.PasswordEdit);
        forgotPasswordButton = (TextView) findViewById(R.id.ForgotPasswordButton);
        forgotPasswordButton.setOnClickListener(this);

        loginButton = (ActionProcessButton) findViewById(R.id.LoginButton);
        loginButton.setMode(ActionProcessButton.Mode.ENDLESS);
        loginButton.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_CODES);
    }


}
