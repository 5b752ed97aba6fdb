package net.jalrilix.phone.fragment;

import android.content.Intent;
import android.view.View;

import net.jalrilix.phone.activity.TripDetailActivity;

/**
 * Opens the recommended activity's detail screen, which receives only the activity id.
 */
final class RecommendItemClickListener implements View.OnClickListener {
	final RecommendHandler handler;
	final HomeFragment fragment;
	final String activityId;

	RecommendItemClickListener(RecommendHandler handler, HomeFragment fragment, String activityId) {
		this.handler = handler;
		this.fragment = fragment;
		this.activityId = activityId;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(fragment.getActivity(), TripDetailActivity.class);
		intent.putExtra("key_id", activityId);
		fragment.startActivity(intent);
	}
}
