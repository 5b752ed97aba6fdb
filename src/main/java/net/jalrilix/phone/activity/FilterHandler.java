/*
 * applies server replies to FilterActivity on the UI thread, holding the activity weakly so
 * replies arriving after it is gone are dropped. Message 101 starts three loads: categories, the
 * first activity page and the first travel page. Replies 402/403 carry the category list, 404/405
 * a page of activities and 406/407 a page of travels. Each reply branch acts only on result code
 * 1, parsing the key_data bytes with the Wire mapper into the shared lists that the adapters read,
 * then notifying those adapters. Page and offset are advanced here and reset by the refresh
 * listeners.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.OptionItem;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.AllCatesPacket;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.CategoryEx;
import net.jalrilix.yactivity.protocol.MultActivPacket;
import net.jalrilix.yactivity.protocol.TravelListPacket;

final class FilterHandler extends Handler {
    private final WeakReference<FilterActivity> activityRef;
    public FilterHandler(FilterActivity activity) {
        activityRef = new WeakReference<FilterActivity>(activity);
    }
    @Override
    public void handleMessage(Message message) {
        FilterActivity activity = activityRef.get();
        if(null != activity) {
            Bundle data = message.getData();
            switch(message.what) {
                // both page loads are requested with reload true, so their replies clear the lists
                // before adding
                case 101: {
                    activity.loadCategories();
                    activity.loadActivityPage(true, true);
                    activity.loadTravelPage(true, true);
                    break;
                }
                case 402:
                case 403: {
                    int resultCode = data.getInt("key_result_code");
                    Logger.error("yq", "FilterActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + data.getInt("key_error_code"));
                    // only result code 1 is acted on; any other code is logged and the existing
                    // options stay
                    switch (resultCode) {
                        case 1:
                            try {
                                AllCatesPacket packet = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), AllCatesPacket.class);
                                if (null != packet.category) {
                                    final int length = packet.category.size();

                                    activity.categoryOptions.clear();
                                    // position 0 is always an "all" option with a null id, so each
                                    // category's option position is its place among the non-null
                                    // categories plus one
                                    activity.categoryOptions.add(new OptionItem(null, activity.getResources().getString(R.string.title_all)));

                                    // marks the option whose id equals the preselected categoryId;
                                    // with none preselected, nothing is marked here
                                    final boolean selectable = !TextUtils.isEmpty(activity.categoryId);
                                    for (CategoryEx categoryEx : packet.category) {
                                        Category category = categoryEx.category;
                                        if (null != category) {
                                            activity.categoryOptions.add(new OptionItem(category.cateid, category.name));
                                            if(selectable && category.cateid.equals(activity.categoryId)) {
                                                // e.g. all, then categories A, B, C with categoryId
                                                // equal to C's id: C is added at position 3, so
                                                // selectedPosition becomes 3
                                                activity.categoryAdapter.selectedPosition = activity.categoryOptions.size() - 1;
                                            }
                                        }
                                    }

                                    if(null != activity.categoryAdapter) {
                                        activity.categoryAdapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error("yq", "Error while parse AllCatesPacket", e);
                            }
                            break;
                    }
                    break;
                }
                case 404:
                case 405: {
                    // the pull-to-refresh spinner is stopped first, whatever the result code
                    if(null != activity.activityList) {
                        activity.activityList.onRefreshComplete();
                    }
                    int resultCode = data.getInt("key_result_code");
                    Logger.error("yq", "FilterActivity -> handleMessage MSG_SEARCH_ACTIVITY -> resultCode: " + resultCode + "   errorCode: " + data.getInt("key_error_code"));
                    switch(resultCode) {
                        case 1:
                            // a reload clears the old rows even if the reply turns out empty or
                            // unparsable, and still notifies the adapter
                            boolean reload = data.getBoolean("key_reload", false);
                            boolean updated = false;
                            if(reload) {
                                activity.activities.clear();
                                updated = true;
                            }
                            try {
                                MultActivPacket packet = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), MultActivPacket.class);
                                if(null != packet) {
                                    if (null != packet.act && packet.act.size() > 0) {
                                        activity.activities.addAll(packet.act);
                                        updated = true;

                                        // e.g. after the first non-empty page, page is 1 and
                                        // offset 20; after the second, page 2 and offset 40; each
                                        // page counts as 20 rows however many arrived
                                        activity.activityPage++;
                                        activity.activityOffset = activity.activityPage * 20;

                                        updated = true;
                                    } else {
                                        // an empty page leaves page and offset unchanged, so the
                                        // next pull-up repeats the same request
                                        Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error("yq", "Error while parse RecommendInfoPacket", e);
                            }
                            if(updated && null != activity.activityAdapter) {
                                activity.activityAdapter.notifyDataSetChanged();
                            }
                            break;
                    }

                    // hides the loading footer with the panel animation, only while it is still
                    // shown
                    if(null != activity.activityFooter && activity.activityFooter.getVisibility() != View.GONE) {
                        activity.activityFooter.setVisibility(View.GONE);
                        activity.activityFooter.startAnimation(activity.panelExpandAnimation);
                    }
                    break;
                }
                case 406:
                // same flow as for activities, using travels, travelPage and travelOffset
                case 407: {
                    if(null != activity.travelList) {
                        activity.travelList.onRefreshComplete();
                    }
                    int resultCode = data.getInt("key_result_code");
                    Logger.error("yq", "FilterActivity -> handleMessage MSG_SEARCH_TRAVEL -> resultCode: " + resultCode + "   errorCode: " + data.getInt("key_error_code"));
                    switch(resultCode) {
                        case 1:
                            boolean reload = data.getBoolean("key_reload", false);
                            boolean updated = false;
                            if(reload) {
                                activity.travels.clear();
                                updated = true;
                            }
                            try {
                                TravelListPacket packet = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), TravelListPacket.class);
                                if(null != packet) {
                                    if (packet.travel.size() > 0) {
                                        activity.travels.addAll(packet.travel);
                                        updated = true;

                                        activity.travelPage++;
                                        // the same 20-row step as for activities, so page 3 gives
                                        // offset 60
                                        activity.travelOffset = activity.travelPage * 20;

                                        updated = true;
                                    } else {
                                        Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error("yq", "Error while parse TravelListPacket", e);
                            }
                            if(updated && null != activity.travelAdapter) {
                                activity.travelAdapter.notifyDataSetChanged();
                            }
                            break;
                    }

                    if(null != activity.travelFooter && activity.travelFooter.getVisibility() != View.GONE) {
                        activity.travelFooter.setVisibility(View.GONE);
                        activity.travelFooter.startAnimation(activity.panelExpandAnimation);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
