/*
 * Feeds paged club activities into a ClubActivsActivity held weakly. What 101 asks the activity to
 * load, with both flags true. A 512 reply first ends the list's refresh. With result code 1 it
 * appends the decoded MultActivPacket entries, notifies the adapter and advances offset by their
 * count, or shows a "no more" toast when none came back and isRefreshing is set. The loading view
 * is hidden after every 512 reply.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MultActivPacket;

/**
 * Handle all request/message for an Activity#ClubActivsActivity
 *
 */
final class ClubActivsHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------
	
	public ClubActivsHandler(ClubActivsActivity activity) {
		super();
		
		// The weak reference lets the activity be collected while replies are queued.
		this.activityRef = new WeakReference<ClubActivsActivity>(activity);
	}
	
   // -----------------------------------------------------------------
   // Handler callbacks
   // -----------------------------------------------------------------
	
	@Override
	public void handleMessage(Message msg) {
		ClubActivsActivity activity = this.activityRef.get();
		// Replies that arrive after the activity is gone are dropped.
		if (activity == null) return;
		
		Bundle resultData = msg.getData();
		switch (msg.what) {
		case 101:
			activity.loadActivities(true, true);
			break;
		case 512: {
			// MSG_GETCLUBACTIV
			activity.listView.onRefreshComplete();
			
			int resultCode = resultData.getInt("key_result_code");
            int errorCode = resultData.getInt("key_error_code");
            Logger.error(TAG, "ClubActivsActivity -> handleMessage(MSG_GETCLUBACTIV) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
            switch (resultCode) {
            case 1:
            	try {
					byte[] blob = resultData.getByteArray("key_data");
					MultActivPacket result = ObjectTypeMapper.WIRE.parseFrom(blob, MultActivPacket.class);
					if ((result.act != null) && result.act.size() > 0) {
						// Entries are appended, never replacing earlier ones, so offset counts
						// every entry loaded so far. For example, offset 20 plus 10 new entries
						// becomes 30.
						activity.activities.addAll(result.act);
						activity.adapter.notifyDataSetChanged();
						activity.offset += result.act.size();   // 更新offset
					} else {
						// isRefreshing is set true below after each parsed reply, so this toast
						// only appears when it was already true before this reply.
						if (activity.isRefreshing) {
							Toast.makeText(activity, R.string.clubactiv_nomore_str, Toast.LENGTH_SHORT).show();
						}
					}
					activity.isRefreshing = true;
				} catch (IOException e) {
					// On a parse failure isRefreshing and offset are left as they were.
					Logger.error(TAG, "Error while parse MulActivPacket", e);
				}
				
				break;
			default:
				
				break;
            }
            
            // The check makes the hide and its animation run only while the view exists and is
            // still showing.
            if (activity.loadingView != null && activity.loadingView.getVisibility() != View.GONE) {
				activity.loadingView.setVisibility(View.GONE);
				activity.loadingView.startAnimation(activity.loadingAnimation);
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

	private final WeakReference<ClubActivsActivity> activityRef;
	
}
