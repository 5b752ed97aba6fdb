package net.jalrilix.phone.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.jalrilix.yactivity.protocol.Travel;

class FilterTravelItemClickListener implements AdapterView.OnItemClickListener {
    final FilterActivity activity;
    FilterTravelItemClickListener(FilterActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifted by one so that list row 1 maps to travels[0]. Row 0 and rows past the end do
        // nothing.
        position -= 1;
        if(position >= 0 && position < activity.travels.size()) {
            Travel travelItem = activity.travels.get(position);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setClass(activity, TravelDetailActivity.class);
            // The whole Travel is passed as serialized bytes, so the detail screen needs no id
            // lookup.
            intent.putExtra("key_data", travelItem.toByteArray());
            activity.startActivity(intent);
        }
    }
}
