/*
 * Opens RoutePlanningActivity for the marker shown in MapViewerActivity, passing the marker's
 * title, snippet and position as extras.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.Marker;

class MapViewerRouteClickListener implements View.OnClickListener {
	final MapViewerActivity activity;
	final Marker marker;
	
	MapViewerRouteClickListener(MapViewerActivity activity, Marker marker) {
		this.activity = activity;
		this.marker = marker;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(activity, RoutePlanningActivity.class);
		intent.putExtra("key_landmark", marker.getTitle());
		intent.putExtra("key_address", marker.getSnippet());
		// Uses the same four keys and the same float coordinates as MapMarkerClickListener, so the
		// receiver reads them with getFloatExtra.
		intent.putExtra("key_latitude", (float) marker.getPosition().latitude);
		intent.putExtra("key_longitude", (float) marker.getPosition().longitude);
		activity.startActivity(intent);
	}
}
