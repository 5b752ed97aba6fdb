/*
 * Handles save replies for CreateTripActivity2. Messages 323, 327 and 328 first hide the progress
 * container. Then, on result 1, they return RESULT_OK and finish; on any other result they toast
 * the server's error text and leave the form open. Messages 207, 213 and 215 are only logged.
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

final class CreateTripHandler2 extends Handler {
	private final WeakReference<CreateTripActivity2> activityRef;
	
	public CreateTripHandler2(CreateTripActivity2 activity) {
		activityRef = new WeakReference<CreateTripActivity2>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final CreateTripActivity2 createTripActivity = activityRef.get();
		if (createTripActivity == null) return;
		
		final Bundle data = msg.getData();
		int resultCode, errorCode;
		switch (msg.what) {
			case 323:
			case 327:
			case 328:
				// Hidden before the result is checked, so it disappears on both success and
				// failure.
				if(createTripActivity.progressContainer != null && createTripActivity.progressContainer.getVisibility() != View.GONE){
					createTripActivity.progressContainer.setVisibility(View.GONE);
				}
				resultCode = data.getInt("key_result_code");
				switch (resultCode) {
					case 1:
						createTripActivity.setResult(Activity.RESULT_OK);
						createTripActivity.finish();
						break;
					// Failure keeps the activity open; unlike the other trip handlers, no submit
					// button is re-enabled here.
					default:
						Toast.makeText(createTripActivity, data.getString("key_error_str"), 0).show();
						break;
				}
				break;
			// Log-only message; both result branches are empty.
			case 213:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateTripActivity2 -> handleMessage"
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
						"CreateTripActivity2 -> handleMessage"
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
						"CreateTripActivity2 -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
				}
				break;
		}
	}
}
