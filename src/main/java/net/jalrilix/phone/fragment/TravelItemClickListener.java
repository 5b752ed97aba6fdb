package net.jalrilix.phone.fragment;

import android.content.Intent;
import android.view.View;

import net.jalrilix.phone.activity.TravelDetailActivity;

/**
 * Opens the recommended travel's detail screen with the serialized Travel as key_data.
 */
final class TravelItemClickListener implements View.OnClickListener {
	final RecommendHandler handler;
	final HomeFragment fragment;
	final byte[] travelData;

	TravelItemClickListener(RecommendHandler handler, HomeFragment fragment, byte[] travelData) {
		this.handler = handler;
		this.fragment = fragment;
		this.travelData = travelData;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(fragment.getActivity(), TravelDetailActivity.class);
		intent.putExtra("key_data", travelData);
		fragment.startActivity(intent);
	}
}
