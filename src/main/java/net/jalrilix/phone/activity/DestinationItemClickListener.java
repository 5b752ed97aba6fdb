/*
 * handles a tap on a search suggestion. It fills the search box with the chosen city's name, hides
 * the soft keyboard, and returns the city's province id, city id and name to the caller as a
 * RESULT_OK result before finishing DestinationActivity.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import net.jalrilix.phone.model.City;

class DestinationItemClickListener implements AdapterView.OnItemClickListener {
    final DestinationActivity activity;
    DestinationItemClickListener(DestinationActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes suggestions directly; a tap outside its range does nothing
        if(position >= 0 && position < activity.suggestions.size()) {
            City city = activity.suggestions.get(position);
            String text = city.cityName;

            if(!TextUtils.isEmpty(text)) {
                activity.searchInput.setText(text);
                // puts the cursor after the inserted name
                activity.searchInput.setSelection(text.length());
            }

            if(null != activity.inputMethodManager && activity.inputMethodManager.isActive()) {
                View view2 = activity.getCurrentFocus();
                if(null != view2) {
                    IBinder token = view2.getWindowToken();
                    if(null != token) {
                        activity.inputMethodManager.hideSoftInputFromWindow(token, 0);
                    }
                }
            }

            Intent intent = new Intent();
            intent.putExtra("key_province_id", city.provinceId);
            // the city id is sent as a string, e.g. 110 becomes "110", while the province id keeps
            // its own type
            intent.putExtra("key_city_id", Integer.toString(city.cityId));
            intent.putExtra("key_name", city.cityName);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }
}
