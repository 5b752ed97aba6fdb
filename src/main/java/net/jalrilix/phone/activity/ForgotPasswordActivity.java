/*
 * Resets a forgotten password with two requests to the bound message service. The send-code button
 * checks the phone number and asks for a verification code. The submit button checks phone, code,
 * password and confirmation in that order; when all pass, it locks every input, shows a busy state
 * and sends the phone, code and new password. Replies arrive on ForgotPasswordHandler through the
 * messenger set in onCreate, and onDestroy unregisters with the same class name and codes the
 * connection was built with.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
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
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

public class ForgotPasswordActivity extends BaseActivity implements View.OnClickListener {

    public static final String CLASS_NAME = ForgotPasswordActivity.class.getCanonicalName();

    // Message codes this screen registers for with the service
    private final static int[] SERVICE_CODES = new int[]{101, 203, 216};

    EditText phoneInput;
    EditText verifyCodeInput;
    Button sendCodeButton;

    EditText passwordInput;
    EditText confirmPasswordInput;

    private SharedPreferences preferences;

    private InputMethodManager inputMethodManager;
    private ImageButton backButton;

    Animation shakeAnimation;

    private ForgotPasswordHandler handler;

    /**
     * Built with the same class name and code list that onDestroy later passes to
     * unregisterAndUnbind.
     */
    private ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, ForgotPasswordActivity.CLASS_NAME, ForgotPasswordActivity.SERVICE_CODES);

    ActionProcessButton submitButton;

    /**
     * Starts at 59 and is not changed anywhere in this class.
     */
    int countdownSeconds = 59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_forgot_password);

        // The messenger wraps the handler, so messages sent to it reach ForgotPasswordHandler.
        // Both exist before bindMessageService is called.
        this.handler = new ForgotPasswordHandler(this);
        this.replyMessenger = new Messenger(handler);

        this.bindMessageService(this.serviceConnection);

        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        this.backButton = (ImageButton) this.findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);

        this.phoneInput = (EditText) this.findViewById(R.id.phone);
        this.verifyCodeInput = (EditText) this.findViewById(R.id.verify_code);
        this.sendCodeButton = (Button) this.findViewById(R.id.send_code);
        this.sendCodeButton.setOnClickListener(this);
        this.passwordInput = (EditText) this.findViewById(R.id.password);
        this.confirmPasswordInput = (EditText) this.findViewById(R.id.password_confirm);
        this.submitButton = (ActionProcessButton) this.findViewById(R.id.submit);
        // In ENDLESS mode, the setProgress(50) call made on submit shows the button as busy rather
        // than half done.
        this.submitButton.setMode(ActionProcessButton.Mode.ENDLESS);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.back_button: {
                // The keyboard is closed through the focused view's window token. A missing view
                // or token just skips this step before finishing.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    View view = this.getCurrentFocus();
                    if (view != null) {
                        IBinder windowToken = view.getWindowToken();
                        if (windowToken != null) {
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                }
                this.finish();
                break;
            }
            case R.id.send_code: {
                // The phone is trimmed before the checks, so spaces alone count as empty. An empty
                // number and a badly formed one each show their own toast and shake the field.
                String phone = this.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
                    this.phoneInput.startAnimation(this.shakeAnimation);
                } else {
                    boolean valid = NumberUtils.isValidPhoneNumber(phone);
                    if (valid) {
                        // The send button is disabled before the request goes out, so repeated
                        // taps do not send several code requests.
                        if (this.sendCodeButton != null && this.sendCodeButton.isEnabled()) {
                            this.sendCodeButton.setEnabled(false);
                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("key_phone_number", phone);
                        this.sendMessage(203, bundle);
                    } else {
                        Toast.makeText(this, R.string.phone_number_format_error, Toast.LENGTH_SHORT).show();
                        this.phoneInput.startAnimation(this.shakeAnimation);
                    }
                }
                break;
            }
            case R.id.submit: {
                // Checks run in a fixed order and stop at the first failure, which shakes only
                // that field: empty phone, malformed phone, empty code, empty password, empty
                // confirmation, then a mismatch. For example, a valid phone with the code filled
                // in but an empty password shakes only the password box.
                String phone = this.phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(this, R.string.phone_number_empty, Toast.LENGTH_SHORT).show();
                    this.phoneInput.startAnimation(this.shakeAnimation);
                } else {
                    boolean valid = NumberUtils.isValidPhoneNumber(phone);
                    if (valid) {
                        String verifyCode = this.verifyCodeInput.getText().toString().trim();
                        if (TextUtils.isEmpty(verifyCode)) {
                            Toast.makeText(this, R.string.verify_code_empty, Toast.LENGTH_SHORT).show();
                            this.verifyCodeInput.startAnimation(this.shakeAnimation);
                        } else {
                            String password = this.passwordInput.getText().toString().trim();
                            if (TextUtils.isEmpty(password)) {
                                Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
                                this.passwordInput.startAnimation(this.shakeAnimation);
                            } else {
                                String confirmPassword = this.confirmPasswordInput.getText().toString().trim();
                                if (TextUtils.isEmpty(confirmPassword)) {
                                    Toast.makeText(this, R.string.confirm_password_empty, Toast.LENGTH_SHORT).show();
                                    this.confirmPasswordInput.startAnimation(this.shakeAnimation);
                                } else {
                                    // Both passwords were trimmed, so "abc " and "abc" count as
                                    // identical, and the trimmed value is the one sent.
                                    if (!password.equals(confirmPassword)) {
                                        this.confirmPasswordInput.startAnimation(this.shakeAnimation);
                                        Toast.makeText(this, R.string.password_not_identical, Toast.LENGTH_SHORT).show();
                                    } else {
                                        // On success every input and both buttons are disabled, so
                                        // the values cannot change while the reset request is in
                                        // flight. Each one is disabled only if it is currently
                                        // enabled.
                                        if (this.phoneInput != null && this.phoneInput.isEnabled()) {
                                            this.phoneInput.setEnabled(false);
                                        }

                                        if (this.verifyCodeInput != null && this.verifyCodeInput.isEnabled()) {
                                            this.verifyCodeInput.setEnabled(false);
                                        }

                                        if (this.sendCodeButton != null && this.sendCodeButton.isEnabled()) {
                                            this.sendCodeButton.setEnabled(false);
                                        }

                                        if (this.passwordInput != null && this.passwordInput.isEnabled()) {
                                            this.passwordInput.setEnabled(false);
                                        }

                                        if (this.confirmPasswordInput != null && this.confirmPasswordInput.isEnabled()) {
                                            this.confirmPasswordInput.setEnabled(false);
                                        }

                                        if (this.submitButton != null) {
                                            if (this.submitButton.isEnabled()) {
                                                this.submitButton.setEnabled(false);
                                            }

                                            // Progress is set only after the button is disabled,
                                            // so the busy state shows on a button that no longer
                                            // takes taps.
                                            this.submitButton.setProgress(50);
                                        }

                                        // All three values are the trimmed strings checked above.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("key_phone_number", phone);
                                        bundle.putString("key_verify_code", verifyCode);
                                        bundle.putString("key_password", password);
                                        this.sendMessage(216, bundle);
                                    }
                                }
                            }
                        }
                    } else {
                        Toast.makeText(this, R.string.phone_number_format_error, Toast.LENGTH_SHORT).show();
                        this.phoneInput.startAnimation(this.shakeAnimation);
                    }
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, SERVICE_CODES);
    }
}
