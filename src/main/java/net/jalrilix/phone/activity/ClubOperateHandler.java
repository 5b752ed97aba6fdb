/*
 * Turns results reported under message codes 508, 514 and 515 into UI changes on a
 * ClubOperateActivity. Each message's Bundle carries a result code and an error code. A result of
 * 1 fills the action button and closes the screen. A result of 0 restores both buttons and shows a
 * toast chosen by the error code.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class ClubOperateHandler extends Handler {

	/**
	 * Held weakly so a queued message does not keep a closed activity in memory; once the activity
	 * is collected, messages are dropped.
	 */
	private final WeakReference<ClubOperateActivity> activityRef;
	
	public ClubOperateHandler(ClubOperateActivity operateActivity) {
		activityRef = new WeakReference<ClubOperateActivity>(operateActivity);
	}

	@Override
	public void handleMessage(Message msg) {
		final ClubOperateActivity operateActivity = activityRef.get();
		if(operateActivity == null) return;
		
		final Bundle data = msg.getData();
		switch (msg.what) {
		case 508:
		case 514:
		case 515:
			int resultCode = data.getInt("key_result_code");
			int errorCode = data.getInt("key_error_code");
			Logger.error("yq", "ClubOperatActivity -> handleMessage"
					+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			switch (resultCode) {
				// On failure the buttons return to their idle, clickable state so the user can
				// retry the operation.
				case 0:
					if (operateActivity.actionButton != null) {
						if (!operateActivity.actionButton.isEnabled()) {
							operateActivity.actionButton.setEnabled(true);
						}

						operateActivity.actionButton.setProgress(0);
					}

					if (operateActivity.cancelButton != null && !operateActivity.cancelButton.isEnabled()) {
						operateActivity.cancelButton.setEnabled(true);
					}
					
					switch (errorCode) {
						case 12:
							Toast.makeText(operateActivity,
									R.string.illegal_data, 0).show();
							break;
						case 13:
							Toast.makeText(
									operateActivity,
									R.string.unable_connect_server,
									Toast.LENGTH_SHORT).show();
							break;
						case 14:
							Toast.makeText(operateActivity,
									R.string.time_out, 0).show();
							break;
						// Any other error code shows the text sent in key_error_str and also
						// closes the activity, unlike codes 12 to 14, which leave it open.
						default:
							Toast.makeText(operateActivity,
									data.getString("key_error_str"), 0).show();
							operateActivity.finish();
							break;
					}
					break;
				case 1:
					operateActivity.actionButton.setProgress(100);
					operateActivity.finish();
					break;
			}
			break;
		default:
				break;
		}
	}

}
