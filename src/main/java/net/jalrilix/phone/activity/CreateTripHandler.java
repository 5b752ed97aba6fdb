/*
 * Applies server replies for CreateTripActivity. Messages 323 and 327 report the save: success
 * returns RESULT_OK and closes the screen. Any other result re-enables the submit button, restores
 * its save label and toasts the server's error text. Message 324 reports an image upload and
 * stores the returned key in activityBuilder on success; 207, 213 and 215 are only logged.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.R;

final class CreateTripHandler extends Handler {
	private final WeakReference<CreateTripActivity> activityRef;
	
	public CreateTripHandler(CreateTripActivity activity) {
		activityRef = new WeakReference<CreateTripActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final CreateTripActivity createTripActivity = activityRef.get();
		if (createTripActivity == null) return;
		
		final Bundle data = msg.getData();
		int resultCode, errorCode;
		switch (msg.what) {
			case 323:
			case 327:
				resultCode = data.getInt("key_result_code");
				switch (resultCode) {
					case 1:
						createTripActivity.setResult(Activity.RESULT_OK);
						createTripActivity.finish();
						break;
					// Any result other than 1, including a missing key read as 0, is treated as a
					// failure.
					default:
						if (createTripActivity.submitButton != null) {
							if (!createTripActivity.submitButton.isEnabled()) {
								createTripActivity.submitButton.setEnabled(true);
							}

							createTripActivity.submitButton.setText(R.string.save);
						}
						Toast.makeText(createTripActivity, data.getString("key_error_str"), 0).show();
						break;
				}
				break;
			case 213:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateTripActivity -> handleMessage"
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
						"CreateTripActivity -> handleMessage"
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
						"CreateTripActivity -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
				}
				break;
			case 324:
				resultCode = data.getInt("key_result_code");
				Logger.debug("yq", "CreateTripActivity -> handleMessage:"
						+ "MSG_ACTIVITY_UPIMG data=>" + data);
				switch (resultCode) {
					case 0:
						Toast.makeText(createTripActivity, R.string.image_upload_fail, 0).show();
						break;
					case 1:
						// Only a successful upload sets the builder's image; a failure leaves any
						// earlier value in place.
						createTripActivity.activityBuilder.image = data
								.getString("key_image");
						break;
				}
				// The progress bar is hidden after either result, so a failed upload does not
				// leave it showing.
				if(createTripActivity.progressBar != null && createTripActivity.progressBar.getVisibility() != View.GONE){
					createTripActivity.progressBar.setVisibility(View.GONE);
				}
				break;
		}
	}
}
