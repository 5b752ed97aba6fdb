/*
 * On every touch of the activity's webView, sets dragLayout's touch mode from AttachUtil's
 * web-view check. It returns false so the WebView still receives and handles the event.
 */
package net.jalrilix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

import github.chenupt.dragtoplayout.AttachUtil;

class TravelDetailWebViewTouchListener implements View.OnTouchListener{
	final TravelDetailActivity activity;

	TravelDetailWebViewTouchListener(
			TravelDetailActivity tripDetailActivity) {
		super();
		this.activity = tripDetailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dragLayout.setTouchMode(AttachUtil
				.isWebViewAttach(activity.webView));
		return false;
	}
}
