/*
 * Drives RegisterActivity2 from the results of registration requests. The activity is held weakly,
 * and messages that arrive after it is gone are dropped. A verify-code request (203) that succeeds
 * starts a one-second countdown driven by self-posted 132 messages. A register result (204 or 206)
 * either unlocks the form and reports the error, or finishes and opens FulfilInfoActivity2. An
 * avatar upload result (223) stores the returned image path or restores the default avatar.
 * Results come in the data bundle as "key_result_code" (1 success, 0 failure) and
 * "key_error_code".
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

final class RegisterActivity2Handler extends Handler{
    private final WeakReference<RegisterActivity2> activityRef;

    public RegisterActivity2Handler(RegisterActivity2 activity) {
      activityRef = new WeakReference<RegisterActivity2>(activity);
    }

	@Override
    public void handleMessage(Message msg) {
    	RegisterActivity2 activity = activityRef.get();
        if (activity != null) {
			Bundle data = msg.getData();
			switch (msg.what){
			case 101:{
				// The flag is set before uploadAvatarIfReady so that call already sees canSubmit as
				// true.
				activity.canSubmit = true;
				activity.uploadAvatarIfReady();
				break;
			}
			case 203:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "RegisterActivity2 -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				// The code was not sent: error 13 or 14 gets its own toast, and any other error is
				// silent. In every failure case the send button is unlocked again.
				case 0:
					switch (errorCode) {
					case 13:
						Toast.makeText(activity, R.string.toast_failed_unregistered_user, Toast.LENGTH_SHORT).show();
						break;
					case 14:
						Toast.makeText(activity, R.string.toast_failed_network_state, Toast.LENGTH_SHORT).show();
						break;
					default:
					}
					if (activity.sendCodeButton != null && !activity.sendCodeButton.isEnabled()) {
						activity.sendCodeButton.setEnabled(true);
					}
					break;
				case 1:
					// Any pending tick is removed first, so that repeated successes cannot run two
					// countdowns that each subtract a second per tick.
					removeMessages(132);
					sendEmptyMessageDelayed(132, 1000);
					break;
				}
            	break;
			}
			case 132:{
				// Each tick takes one second off countdownSeconds and reposts itself until the
				// count reaches 0. For example, from 2 the tick shows "1" and reposts, and the
				// next tick reaches 0.
				activity.countdownSeconds -= 1;
				if(activity.countdownSeconds <= 0){
					// The count is reset to 59 for the next request. The button is unlocked and
					// its label restored, and the chain of ticks stops here.
					activity.countdownSeconds = 59;
					if(activity.sendCodeButton != null && activity.sendCodeButton.isEnabled() == false){
						activity.sendCodeButton.setEnabled(true);
						activity.sendCodeButton.setText(R.string.button_text_verify_code);
					}
					removeMessages(132);
				}else{
					// The remaining seconds replace the button label, and the next tick is posted
					// one second later.
					if(activity.sendCodeButton != null){
						activity.sendCodeButton.setText(String.valueOf(activity.countdownSeconds));
					}
					sendEmptyMessageDelayed(132, 1000);
				}
				break;
			}
			case 204:
			case 206:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "RegisterActivity2 -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				// The registration failed. Every input and the submit button are unlocked and the
				// progress reset, so the user can correct the form and resubmit.
				case 0:
					if (activity.phoneNumberInput != null && activity.phoneNumberInput.isEnabled() == false) {
						activity.phoneNumberInput.setEnabled(true);
					}
					if (activity.verifyCodeInput != null && activity.verifyCodeInput.isEnabled() == false) {
						activity.verifyCodeInput.setEnabled(true);
					}
					if (activity.sendCodeButton != null && activity.sendCodeButton.isEnabled() == false) {
						activity.sendCodeButton.setEnabled(true);
					}
					if (activity.passwordInput != null && activity.passwordInput.isEnabled() == false) {
						activity.passwordInput.setEnabled(true);
					}
					if (activity.submitButton != null) {
						if (activity.submitButton.isEnabled() == false) {
							activity.submitButton.setEnabled(true);
						}
						activity.submitButton.setProgress(0);
					}
					// Errors 23 to 26 also shake the field they point to: password, phone number
					// (24 and 25) or verify code. Unknown codes unlock the form without a toast.
					switch(errorCode){
					case 12:
						Toast.makeText(activity, R.string.toast_failed_inadequate_params, Toast.LENGTH_SHORT).show();
						break;
					case 13:
						Toast.makeText(activity, R.string.toast_failed_unregistered_user, Toast.LENGTH_SHORT).show();
						break;
					case 14:
						Toast.makeText(activity, R.string.toast_failed_network_state, Toast.LENGTH_SHORT).show();
						break;
					case 23:
						Toast.makeText(activity, R.string.toast_failed_invalid_password, Toast.LENGTH_SHORT).show();
						if(activity.passwordInput != null){
							activity.passwordInput.startAnimation(activity.shakeAnimation);
						}
						break;
					case 24:
						Toast.makeText(activity, R.string.toast_failed_duplicate_user, Toast.LENGTH_SHORT).show();
						if(activity.phoneNumberInput != null){
							activity.phoneNumberInput.startAnimation(activity.shakeAnimation);
						}
						break;
					case 25:
						Toast.makeText(activity, R.string.toast_failed_invalid_phone_number, Toast.LENGTH_SHORT).show();
						if(activity.phoneNumberInput != null){
							activity.phoneNumberInput.startAnimation(activity.shakeAnimation);
						}
						break;
					case 26:
						Toast.makeText(activity, R.string.toast_failed_invalid_verify_code, Toast.LENGTH_SHORT).show();
						if(activity.verifyCodeInput != null){
							activity.verifyCodeInput.startAnimation(activity.shakeAnimation);
						}
						break;
					default:
					}
					break;
				case 1:
					// On success this screen is finished and FulfilInfoActivity2 is opened with an
					// ACTION_VIEW intent in the default category.
					activity.submitButton.setProgress(100);
					activity.finish();
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(activity, FulfilInfoActivity2.class);
					activity.startActivity(intent);
					break;
				}
	    		break;
			}
			case 223:{
				int resultCode = data.getInt("key_result_code");
				int errorCode = data.getInt("key_error_code");
				Logger.error("yq", "RegisterActivity2 -> handleMessage " + msg.what + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch(resultCode){
				case 0:
					// A failed upload puts the default avatar back in the view. Errors 12 to 14
					// get specific toasts, and any other code gets the generic modify-avatar
					// toast.
					activity.avatarView.setImageResource(R.drawable.default_user_avatar);
					switch(errorCode){
					case 12:
						Toast.makeText(activity, R.string.toast_failed_inadequate_params,
								Toast.LENGTH_SHORT).show();
						break;
					case 13:
						Toast.makeText(activity, R.string.toast_failed_unregistered_user,
								Toast.LENGTH_SHORT).show();
						break;
					case 14:
						Toast.makeText(activity, R.string.toast_failed_network_state,
								Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(activity, R.string.toast_failed_modify_avatar,
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					// The path returned under "key_image" is kept on the activity. Nothing is
					// shown to the user on success.
					activity.avatarPath = data.getString("key_image");
					Logger.error("yq", "RegisterActivity2 -> handleMessage -> mAvatarUrl: " + activity.avatarPath);
					break;
				}
				// The progress bar is hidden whatever the result code was, including codes other
				// than 0 and 1.
				if(activity.progressBar != null && activity.progressBar.getVisibility() != View.GONE){
					activity.progressBar.setVisibility(View.GONE);
				}
				break;
			}
			default:
			}
		}
	}
}
