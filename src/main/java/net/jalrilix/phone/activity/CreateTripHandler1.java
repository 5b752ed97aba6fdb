/*
 * Applies server replies for CreateTripActivity1, whose submit button shows progress. A successful
 * save under 323 or 327 fills the button to 100 and finishes. A failure drops it back to 0,
 * re-enables it and toasts the server's error text. In both cases nextLayout is re-enabled.
 * Message 324 stores an uploaded image key in activityBuilder and hides the progress bar; 207, 213
 * and 215 are only logged.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class CreateTripHandler1 extends Handler {
	private final WeakReference<CreateTripActivity1> activityRef;
	
	public CreateTripHandler1(CreateTripActivity1 activity) {
		activityRef = new WeakReference<CreateTripActivity1>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final CreateTripActivity1 createTripActivity = activityRef.get();
		if (createTripActivity == null) return;
		
		final Bundle data = msg.getData();
		int resultCode, errorCode;
		switch (msg.what) {
			case 323:
			case 327:
				resultCode = data.getInt("key_result_code");
				switch (resultCode) {
					// No setResult call is made on this path; the activity simply finishes.
					case 1:
						if (createTripActivity.submitButton != null) {
							createTripActivity.submitButton.setProgress(100);
						}
						
						createTripActivity.finish();
						break;
					// Any other result, including a missing key read as 0, counts as failure and
					// returns the button to its idle state for a retry.
					default:
						if (createTripActivity.submitButton != null) {
							if (!createTripActivity.submitButton.isEnabled()) {
								createTripActivity.submitButton.setEnabled(true);
							}

							createTripActivity.submitButton.setProgress(0);
						}
						Toast.makeText(createTripActivity, data.getString("key_error_str"), 0).show();
						break;
				}
				
				// Runs after both outcomes, so nextLayout is enabled again even while the activity
				// is finishing.
				if (createTripActivity.nextLayout != null && !createTripActivity.nextLayout.isEnabled()) {
					createTripActivity.nextLayout.setEnabled(true);
				}
				break;
			case 213:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateTripActivity1 -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
					case 1:
						break;
				}
				break;
			case 215:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateTripActivity1 -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
					case 1:
						break;
				}
				break;
			case 207:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateTripActivity1 -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
				}
				break;
			case 324:
				resultCode = data.getInt("key_result_code");
				Logger.debug("yq", "CreateTripActivity1 -> handleMessage:"
						+ "MSG_ACTIVITY_UPIMG data=>" + data);
				// A failed upload only shows a toast; activityBuilder.image keeps whatever it held
				// before.
				switch (resultCode) {
					case 0:
						Toast.makeText(createTripActivity, R.string.image_upload_fail, 0).show();
						break;
					case 1:
						createTripActivity.activityBuilder.image = data
								.getString("key_image");
						break;
				}
				// Hidden for both outcomes, so the bar does not stay visible after an upload
				// result.
				if(createTripActivity.progressBar != null && createTripActivity.progressBar.getVisibility() != View.GONE){
					createTripActivity.progressBar.setVisibility(View.GONE);
				}
				break;
		}
	}
}
