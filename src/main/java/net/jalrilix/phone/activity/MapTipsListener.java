/*
 * Fills MapActivity's search box suggestions with the names of the input tips returned by the map
 * service, one row per tip.
 */
package net.jalrilix.phone.activity;

import android.widget.ArrayAdapter;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;

import java.util.ArrayList;
import java.util.List;

class MapTipsListener implements Inputtips.InputtipsListener {
	final MapActivity activity;
	
	MapTipsListener(MapActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGetInputtips(List<Tip> tipList, int rCode) {
		// Only code 0 replaces the adapter; any other code leaves the previous suggestions in
		// place. An empty tip list yields an empty suggestion list.
		if (rCode == 0) {// 正确返回
			List<String> listString = new ArrayList<String>();
			for (int i = 0; i < tipList.size(); i++) {
				listString.add(tipList.get(i).getName());
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					activity.getApplicationContext(),
					net.jalrilix.phone.R.layout.route_inputs,
					listString);
			activity.searchInput.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}
}
