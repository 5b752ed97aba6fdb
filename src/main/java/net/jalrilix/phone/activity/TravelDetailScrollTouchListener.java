/*
 * Keeps the drag layout's touch mode in step with detailView. On every touch it sets the mode from
 * AttachUtil's scroll-view check. It returns false, so the event still reaches the view and
 * scrolling works as usual.
 */
package net.jalrilix.phone.activity;

import android.view.MotionEvent;
import android.view.View;

import github.chenupt.dragtoplayout.AttachUtil;

class TravelDetailScrollTouchListener implements View.OnTouchListener{
	final TravelDetailActivity activity;

	TravelDetailScrollTouchListener(
			TravelDetailActivity tripDetailActivity) {
		super();
		this.activity = tripDetailActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.dragLayout.setTouchMode(AttachUtil
				.isScrollViewAttach(activity.detailView));
		return false;
	}
}
