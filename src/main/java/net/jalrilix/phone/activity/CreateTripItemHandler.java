/*
 * Handles picture selection and upload results for CreateTripItemActivity. Message 101 marks a
 * picture as chosen and starts sending it. Message 335 reports the upload: on success it stores
 * the returned image key in tripBuilder, otherwise it shows a failure toast.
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

final class CreateTripItemHandler extends Handler {
	private final WeakReference<CreateTripItemActivity> activityRef;
	
	public CreateTripItemHandler(CreateTripItemActivity activity) {
		activityRef = new WeakReference<CreateTripItemActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final CreateTripItemActivity createTripItemActivity = activityRef.get();
		if (createTripItemActivity == null) return;
		
		final Bundle data = msg.getData();
		int resultCode;
		switch (msg.what) {
			case 101:
				// The flag is set before sendPicture runs, so any check of it during sending
				// already sees true.
				createTripItemActivity.pictureSelected = true;
				createTripItemActivity.sendPicture();
				break;
			case 335:
				resultCode = data.getInt("key_result_code");
				Logger.debug("yq", "CreateTripItemActivity -> handleMessage:"
						+ "MSG_TRIP_UPIMG data=>" + data);
				// Any result other than 0 or 1 shows no toast and sets no image, but still reaches
				// the view updates below.
				switch (resultCode) {
					case 0:
						Toast.makeText(createTripItemActivity, R.string.image_upload_fail, 0).show();
						break;
					case 1:
						Logger.debug("yq", "CreateTripItemActivity -> handleMessage"
								+ ", image uri=" + data.getString("key_image"));
						createTripItemActivity.tripBuilder.image = data
								.getString("key_image");
						break;
				}
				// After either outcome the progress bar is hidden and the clear-picture button is
				// shown, even when the upload failed.
				if(createTripItemActivity.progressBar != null && createTripItemActivity.progressBar.getVisibility() != View.GONE){
					createTripItemActivity.progressBar.setVisibility(View.GONE);
				}
				if(createTripItemActivity.clearPictureButton != null && createTripItemActivity.clearPictureButton.getVisibility() != View.VISIBLE){
					createTripItemActivity.clearPictureButton.setVisibility(View.VISIBLE);
				}
				break;
		}
	}
	
}
