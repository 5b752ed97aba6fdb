/*
 * drives the reset-password screen from service replies and from its own timer messages, holding
 * ForgotPasswordActivity weakly. Message 203 is the reply to a verify-code request; on success it
 * schedules message 132, which the handler resends to itself once a second to count
 * countdownSeconds down on the send-code button. Message 216 is the reply to the reset itself:
 * success finishes the screen, while failure shows an error for known codes and re-enables every
 * input so the user can retry.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

final class ForgotPasswordHandler extends Handler {
    /**
     * weak so that a pending 132 tick does not keep a closed screen alive; once the activity is
     * collected, the next tick is dropped and the chain stops
     */
    private final WeakReference<ForgotPasswordActivity> activityRef;
    public ForgotPasswordHandler(ForgotPasswordActivity self) {
        activityRef = new WeakReference<ForgotPasswordActivity>(self);
    }
    @Override
    public void handleMessage(Message message) {
        ForgotPasswordActivity activity = activityRef.get();
        if(null != activity) {
            Bundle data = message.getData();
            int requestCode = data.getInt("key_request_code");
            switch(message.what) {
                case 203: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    Logger.error("yq", "ForgotPasswordActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode) {
                        // result 0 is a failure; only error codes 13 and 14 show a message, but
                        // the send button is re-enabled for every failure
                        case 0: {
                            switch (errorCode) {
                                case 13:
                                    Toast.makeText(activity, R.string.err_invalid_phone_id, Toast.LENGTH_SHORT).show();
                                    break;
                                case 14:
                                    Toast.makeText(activity, R.string.err_phone_allocation_failed, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                            if (null != activity.sendCodeButton && !activity.sendCodeButton.isEnabled()) {
                                activity.sendCodeButton.setEnabled(true);
                            }
                            break;
                        }
                        case 1: {
                            // the first tick comes one second later, so the button text changes
                            // only from then on
                            sendEmptyMessageDelayed(132, 1000);
                            break;
                        }
                    }
                    break;
                }
                case 132: {
                    // countdown tick for the verify code button
                    --activity.countdownSeconds;
                    // at 0 the counter is reset to 59 for the next request, the label and enabled
                    // state are restored and pending ticks are removed; after such a reset the
                    // next round shows 58 down to 1 and ends on its 59th tick
                    if(activity.countdownSeconds <= 0) {
                        activity.countdownSeconds = 59;
                        if(null != activity.sendCodeButton && !activity.sendCodeButton.isEnabled()) {
                            activity.sendCodeButton.setEnabled(true);
                        }
                        if(null != activity.sendCodeButton) {
                            activity.sendCodeButton.setText(R.string.button_text_verify_code);
                        }
                        removeMessages(132);
                    } else {
                        if(null != activity.sendCodeButton) {
                            activity.sendCodeButton.setText(String.valueOf(activity.countdownSeconds));
                        }
                        // each tick schedules exactly one next tick, keeping one second between
                        // labels
                        sendEmptyMessageDelayed(132, 1000);
                    }
                    break;
                }
                case 216: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    Logger.error("yq", "ForgotPasswordActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch (resultCode) {
                        case 0: {
                            // codes 20, 23, 25 and 26 show a toast and shake the matching input;
                            // codes 12, 13 and 14 only show a toast; unknown codes show nothing
                            switch (errorCode) {
                                case 12:
                                    Toast.makeText(activity, R.string.err_invalid_user_id, Toast.LENGTH_SHORT).show();
                                    break;
                                case 13:
                                    Toast.makeText(activity, R.string.err_invalid_phone_id, Toast.LENGTH_SHORT).show();
                                    break;
                                case 14:
                                    Toast.makeText(activity, R.string.err_phone_allocation_failed, Toast.LENGTH_SHORT).show();
                                    break;
                                case 20:
                                    Toast.makeText(activity, R.string.phone_number_not_found, Toast.LENGTH_SHORT).show();
                                    if(null != activity.phoneInput) {
                                        activity.phoneInput.startAnimation(activity.shakeAnimation);
                                    }
                                    break;
                                case 23:
                                    Toast.makeText(activity, R.string.err_invalid_password, Toast.LENGTH_SHORT).show();
                                    if(null != activity.passwordInput) {
                                        activity.passwordInput.startAnimation(activity.shakeAnimation);
                                    }
                                    if(null != activity.confirmPasswordInput) {
                                        activity.confirmPasswordInput.startAnimation(activity.shakeAnimation);
                                    }
                                    break;
                                case 25:
                                    Toast.makeText(activity, R.string.phone_number_with_86, Toast.LENGTH_SHORT).show();
                                    if(null != activity.phoneInput) {
                                        activity.phoneInput.startAnimation(activity.shakeAnimation);
                                    }
                                    break;
                                case 26:
                                    Toast.makeText(activity, R.string.incorrect_verify_code, Toast.LENGTH_SHORT).show();
                                    if(null != activity.verifyCodeInput) {
                                        activity.verifyCodeInput.startAnimation(activity.shakeAnimation);
                                    }
                                    break;
                            }

                            // every field and both buttons are re-enabled so the user can correct
                            // the input and resubmit, whichever of them were disabled before the
                            // request
                            if (null != activity.phoneInput && !activity.phoneInput.isEnabled()) {
                                activity.phoneInput.setEnabled(true);
                            }
                            if (null != activity.verifyCodeInput && !activity.verifyCodeInput.isEnabled()) {
                                activity.verifyCodeInput.setEnabled(true);
                            }
                            if (null != activity.sendCodeButton && !activity.sendCodeButton.isEnabled()) {
                                activity.sendCodeButton.setEnabled(true);
                            }
                            if(null != activity.passwordInput && !activity.passwordInput.isEnabled()) {
                                activity.passwordInput.setEnabled(true);
                            }
                            if(null != activity.confirmPasswordInput && !activity.confirmPasswordInput.isEnabled()) {
                                activity.confirmPasswordInput.setEnabled(true);
                            }

                            if(null != activity.submitButton) {
                                if(!activity.submitButton.isEnabled()) {
                                    activity.submitButton.setEnabled(true);
                                }
                                // progress 0 returns the submit button to its idle state
                                activity.submitButton.setProgress(0);
                            }

                            break;
                        }
                        case 1: {
                            Toast.makeText(activity, R.string.reset_successfully, Toast.LENGTH_SHORT).show();

                            // progress 100 marks completion just before the screen closes
                            activity.submitButton.setProgress(100);
                            activity.finish();
                            break;
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
