/*
 * opens TripDetailActivity for the tapped activity row, passing that row's actid under key_id.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.jalrilix.yactivity.protocol.Activity;

class FilterActivityItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity activity;
    FilterActivityItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // row 0 of the list is not an item: position 1 maps to activities[0], while position 0 or
        // any position past the list does nothing
        position -= 1;
        if(position >= 0 && position < activity.activities.size()) {
            Activity activityItem = activity.activities.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(activity, TripDetailActivity.class);
            intent.putExtra("key_id", activityItem.actid);
            activity.startActivity(intent);
        }
    }
}
