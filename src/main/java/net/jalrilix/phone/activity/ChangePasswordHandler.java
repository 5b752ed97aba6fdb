/*
 * Reacts to the service's reply to a password change, code 217, for a ChangePasswordActivity held
 * through a weak reference. Result code 1 fills the submit button's progress to 100 and closes the
 * screen. Result code 0 shows a toast chosen by the error code, and for error 23 it also shakes
 * both new-password fields. It then turns the three edit fields and the submit button back on and
 * resets the progress to 0, so the user can try again. Any other code is ignored.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class ChangePasswordHandler extends Handler {

    private final WeakReference<ChangePasswordActivity> activityRef;

    public ChangePasswordHandler(ChangePasswordActivity pActivity) {
        super();

        this.activityRef = new WeakReference<ChangePasswordActivity>(pActivity);
    }

    @Override
    public void handleMessage(final Message msg) {
        int i;
        ChangePasswordActivity activity = this.activityRef.get();
        if (activity == null) {
            return;
        }

        Bundle bundle = msg.getData();
        // The request code is read but not used; only what, the result code and the error code
        // decide what happens.
        bundle.getInt("key_request_code");
        switch (msg.what) {
            case 217:
                i = bundle.getInt("key_result_code");
                int errorCode = bundle.getInt("key_error_code");
                Logger.error("yq", "ChangePasswordActivity -> handleMessage -> resultCode: " + i +
                        "   errorCode: " + errorCode);
                switch (i) {
                    case 1:
                        // On success no fields are turned back on, because the activity finishes
                        // right away.
                        activity.submitButton.setProgress(100);
                        activity.finish();
                        break;
                    case 0:
                        // Error codes map to messages as follows: 12 illegal data, 13 no server
                        // connection, 14 time out, 23 invalid password, 28 not logged in. Any
                        // other code shows no toast but still falls through to the re-enable steps
                        // below.
                        switch (errorCode) {
                            case 12:
                                Toast.makeText(
                                        activity,
                                        R.string.illegal_data,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            case 13:
                                Toast.makeText(
                                        activity,
                                        R.string.unable_connect_server,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            case 14:
                                Toast.makeText(
                                        activity,
                                        R.string.time_out,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            case 23:
                                Toast.makeText(
                                        activity,
                                        R.string.invalid_password,
                                        Toast.LENGTH_SHORT
                                ).show();
                                // Both animated fields are checked for null first, because the
                                // toast alone must not fail when a view is missing.
                                if (activity.newPasswordEdit != null) {
                                    activity.newPasswordEdit.startAnimation(activity.shakeAnimation);
                                }
                                if (activity.confirmEdit != null) {
                                    activity.confirmEdit.startAnimation(activity.shakeAnimation);
                                }
                                break;
                            case 28:
                                Toast.makeText(
                                        activity,
                                        R.string.not_login,
                                        Toast.LENGTH_SHORT
                                ).show();
                                break;
                            default:
                                break;
                        }
                        // The enabled and progress state is restored for every failure, whichever
                        // error code came with it. Each view is touched only when it exists and
                        // differs from the target state.
                        if (activity.passwordEdit != null && !activity.passwordEdit.isEnabled()) {
                            activity.passwordEdit.setEnabled(true);
                        }
                        if (activity.newPasswordEdit != null && !activity.newPasswordEdit.isEnabled()) {
                            activity.newPasswordEdit.setEnabled(true);
                        }
                        if (activity.confirmEdit != null && !activity.confirmEdit.isEnabled()) {
                            activity.confirmEdit.setEnabled(true);
                        }
                        if (activity.submitButton != null) {
                            if (!activity.submitButton.isEnabled()) {
                                activity.submitButton.setEnabled(true);
                            }

                            // Progress 0 returns the button to its idle state after the submit
                            // that was in progress.
                            activity.submitButton.setProgress(0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
