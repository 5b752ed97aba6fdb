/*
 * Returns the clicked marker's title, snippet and position to whatever started MapActivity as a
 * RESULT_OK result, then closes the map.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.amap.api.maps.model.Marker;

class MapMarkerClickListener implements View.OnClickListener {
	final MapActivity activity;
	final Marker marker;
	
	MapMarkerClickListener(MapActivity activity, Marker marker) {
		this.activity = activity;
		this.marker = marker;
	}
	
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		data.putExtra("key_landmark", marker.getTitle());
		data.putExtra("key_address", marker.getSnippet());
		// Coordinates are put as float extras, so the receiver must read them with getFloatExtra.
		// The keys match those MapViewerRouteClickListener sends.
		data.putExtra("key_latitude", (float) marker.getPosition().latitude);
		data.putExtra("key_longitude", (float) marker.getPosition().longitude);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
