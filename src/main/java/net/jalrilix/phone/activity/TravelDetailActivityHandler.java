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
 * The constructor takes two activities: the first is not kept, the second is held weakly, so a
 * queued message does not keep the screen alive.
 */
final class TravelDetailActivityHandler extends Handler{
	private final WeakReference<TravelDetailActivity> activityRef;

	public TravelDetailActivityHandler(TravelDetailActivity travelDetailActivity,
			TravelDetailActivity tripDetailActivity) {
		super();
		this.activityRef = new WeakReference<TravelDetailActivity>(tripDetailActivity);
	}

	@Override
	public void handleMessage(Message message) {
    	TravelDetailActivity activity = activityRef.get();
        if (activity != null) {
			Bundle bundle = message.getData();
			switch (message.what) {
			case 115:{
				// Hides the stub layout only once. The animation plays only when the layout was
				// still visible.
				if(activity.stubLayout != null && activity.stubLayout.getVisibility() != View.GONE){
					activity.stubLayout.setVisibility(View.GONE);
					activity.stubLayout.startAnimation(activity.shakeAnimation);
				}
				break;
			}
			case 133:{
				Toast.makeText(activity, R.string.share_completed, Toast.LENGTH_SHORT).show();
				break;
			}
			case 134:{
				Toast.makeText(activity, R.string.share_canceled, Toast.LENGTH_SHORT).show();
				break;
			}
			case 135:{
				Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
				break;
			}
			case 207: {
				int resultCode = bundle.getInt("key_result_code");
				Logger.error("yq", "TravelDetailActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + bundle.getInt("key_error_code"));
				// On success, 207 shows createTripButton and 213 or 215 hides it. Failures leave it
				// unchanged.
				switch(resultCode){
				case 0:
					break;
				case 1:
					activity.createTripButton.setVisibility(View.VISIBLE);
					break;
				}
				break;
			}
			case 213:
			case 215:{
				int resultCode = bundle.getInt("key_result_code");
				Logger.error("yq", "TravelDetailActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + bundle.getInt("key_error_code"));
				switch(resultCode){
				case 0:
					break;
				case 1:
					activity.createTripButton.setVisibility(View.GONE);
					break;
				}
				break;
			}
			default:
			}
		}
	}
}
