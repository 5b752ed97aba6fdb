/*
 * Routes messages posted to the main screen: 99 hands the bundle to UnreadCache, 101 asks the
 * screen to refresh, and 213 or 215 start MainActivity again.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.account.UnreadCache;

final class MainActivityHandler extends Handler {
	private final WeakReference<MainActivity> activityRef;

	public MainActivityHandler(MainActivity activity) {
		this.activityRef = new WeakReference<MainActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		MainActivity activity = activityRef.get();
		if (null == activity) {
			return;
		}
		
		msg.getData().getInt("key_request_code");
		switch (msg.what) {
		// 99 changes an unread counter.
		case 99:
			UnreadCache.getInstance(activity).addCount(msg.getData());
			break;

		case 101:
			activity.requestRefresh();
			break;
			
		case 213:
		case 215: {
			// FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing MainActivity in the
			// task, bringing the main screen back to the top.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(activity, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			break;
		}
		}
	}
}
