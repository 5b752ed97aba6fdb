/*
 * Drives the image-upload step of CreateJourneyActivity. Each upload result, message 501, carries
 * the local image id and, on success, the uploaded image key. The handler writes that key into
 * tempKeys at the index whose imageIds entry matches and counts the upload. When the count reaches
 * the number of images, it builds a Blog from the description, keys and location text, returns it
 * to the caller and finishes. Messages 207, 213 and 215 are only logged.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.phone.R;

final class CreateJourneyHandler extends Handler {
	private final WeakReference<CreateJourneyActivity> activityRef;
	
	public CreateJourneyHandler(CreateJourneyActivity activity) {
		activityRef = new WeakReference<CreateJourneyActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		final CreateJourneyActivity journeyActivity = activityRef.get();
		if (journeyActivity == null) return;
		
		final Bundle data = msg.getData();
		int resultCode, errorCode;
		switch (msg.what) {
			case 501:
				resultCode = data.getInt("key_result_code");
				switch (resultCode) {
					case 1:
						Logger.debug("yq", "CreateJourneyActivity -> handleMessage"
								+ ", received a MSG_BLOG_UPIMG message");
						
						if (journeyActivity.submitButton != null) {
							journeyActivity.submitButton.setProgress(100);
						}
						
						// A missing id reads as -1; if no entry matches, nothing is replaced or
						// counted.
						long id = data.getLong("key_id", -1);
						String imageId = data.getString("key_image");
						// imageIds and tempKeys are parallel lists: index i of one belongs to
						// index i of the other.
						int imageIdCount = journeyActivity.imageIds.size();
						for(int i = 0; i < imageIdCount; i ++){
							if(journeyActivity.imageIds.get(i).longValue() == id){
								// replaces the temp key with the uploaded image's uri.
								journeyActivity.tempKeys.set(i, imageId);
								
								// Only the first matching index is updated; a second success
								// message for the same id is counted again.
								journeyActivity.uploadCount ++;
								break;
							}
						}
						
						// Example: with three images, the third success raises uploadCount to 3
						// and the journey is returned; earlier successes only update a key and the
						// button.
						if(journeyActivity.uploadCount >= imageIdCount){
							// all images uploaded: hand the journey back to the caller.
							final Blog.Builder blogBuilder = new Blog.Builder();
							blogBuilder.content = journeyActivity.descriptionEdit.getText().toString();
							blogBuilder.image = journeyActivity.tempKeys;
							
							final Location.Builder builder = new Location.Builder();
							builder.location = journeyActivity.locationText.getText().toString();
							blogBuilder.locate = builder.build();
							
							final Intent intent = new Intent();
							// The Blog goes back as serialized bytes under key_data, together with
							// RESULT_OK.
							intent.putExtra("key_data", blogBuilder.build().toByteArray());
							journeyActivity.setResult(Activity.RESULT_OK, intent);
							journeyActivity.finish();
						}
						break;
					// A failed upload re-arms the submit button for another try, and uploadCount
					// keeps the successes already counted.
					case 0:
						if (journeyActivity.submitButton != null) {
							if (!journeyActivity.submitButton.isEnabled()) {
								journeyActivity.submitButton.setEnabled(true);
							}

							journeyActivity.submitButton.setProgress(0);
						}
						
						Toast.makeText(journeyActivity, R.string.image_upload_fail, 0).show();
						break;
				}
				break;
			case 213:
				resultCode = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq", 
						"CreateJourneyActivity -> handleMessage"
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
						"CreateJourneyActivity -> handleMessage"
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
						"CreateJourneyActivity -> handleMessage"
								+ " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
				switch (resultCode) {
					case 0:
						break;
				}
				break;
		}
	}
}
