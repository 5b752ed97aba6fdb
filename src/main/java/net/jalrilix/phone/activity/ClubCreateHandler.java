/*
 * Applies server replies to a ClubCreateActivity held weakly. Replies 506 and 507 with result code
 * 1 close the activity, and 506 first fills the create button's progress to 100. Any other result
 * code re-enables the matching button, resets its progress to 0 and shows the reply's
 * "key_error_str" text, so the user can try again. Reply 519 stores "key_image" on activity.club
 * when the result code is 1 and shows a failure toast when it is 0. It hides the progress bar in
 * every case.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

/**
 * Handler used for handle all the request/message from an Activity#ClubCreateActivity
 *
 */
final class ClubCreateHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------
	
	public ClubCreateHandler(ClubCreateActivity activity) {
		super();
		
		// The weak reference lets the activity be collected while replies are queued.
		this.activityRef = new WeakReference<ClubCreateActivity>(activity);
	}
	
   // -----------------------------------------------------------------
   // Handler callbacks
   // -----------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg) {
		ClubCreateActivity activity = this.activityRef.get();
		// A reply that arrives after the activity is gone is ignored.
		if (activity == null) return;
		
		Bundle resultData = msg.getData();
		switch (msg.what) {
		case 506: {
            // 处理创建俱乐部的回复
            int resultCode = resultData.getInt("key_result_code");
            switch (resultCode) {
                case 1: {
                    // Progress reaches 100 before finish, so the button shows completion as the
                    // screen closes.
                    activity.createButton.setProgress(100);
                    activity.finish();
                } break;
                default: {
                    // Only an existing button is reset: it is re-enabled if disabled and its
                    // progress goes back to 0.
                    if (activity.createButton != null) {
                        if (!activity.createButton.isEnabled()) {
                            activity.createButton.setEnabled(true);
                        }
                        activity.createButton.setProgress(0);
                    }

                    String errorStr = resultData.getString("key_error_str");
                    // The toast text comes from the reply as it is, with no local fallback.
                    Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
                } break;
            }
        } break;
        case 507: {
            // 处理修改俱乐部信息的回复
            int resultCode = resultData.getInt("key_result_code");
            switch (resultCode) {
                case 1: {
                    // 修改成功
                    activity.finish();
                } break;
                default: {
                    // The failure path mirrors 506 but resets updateButton instead of
                    // createButton.
                    if (activity.updateButton != null) {
                        if (!activity.updateButton.isEnabled()) {
                            activity.updateButton.setEnabled(true);
                        }
                        activity.updateButton.setProgress(0);
                    }

                    String errorStr = resultData.getString("key_error_str");
                    Toast.makeText(activity, errorStr, Toast.LENGTH_SHORT).show();
                } break;
            }
        } break;
        case 519: {
            // MSG_CLUB_UPIMG
            int resultCode = resultData.getInt("key_result_code");
            // The whole result bundle is written to the debug log.
            Logger.debug(TAG, "ClubCreateActivity -> handleMessage:MSG_CLUB_UPIMG data=>" + resultData);
            switch (resultCode) {
                case 1: {
                    String image = resultData.getString("key_image");
                    // Only the club's image field changes here; no view is rebound.
                    activity.club.image = image;
                } break;
                // Result codes other than 1 and 0 show nothing, but still reach the progress bar
                // hiding below.
                case 0: {
                    Toast.makeText(activity, R.string.create_logo_fail_str, Toast.LENGTH_SHORT).show();
                } break;
            }

            // The progress bar is hidden for every 519 reply, if it exists and is still showing.
            if (activity.progressBar != null && activity.progressBar.getVisibility() != View.GONE) {
                activity.progressBar.setVisibility(View.GONE);
            }
        } break;
		}
	}
	
   // -----------------------------------------------------------------
   // Private constants
   // -----------------------------------------------------------------

    private static final String TAG = "yq";

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

	private final WeakReference<ClubCreateActivity> activityRef;
	
}
