/*
 * Loads categories for a ChooseCategoryActivity held weakly. What 101 serialises a
 * GetAllCatesPacket under "key_data" and hands it to the activity's sendMessage with code 402. A
 * 402 or 403 reply with result code 1 is decoded as an AllCatesPacket. That reply rebuilds the
 * activity's categories and items lists, refreshes the adapter and checks the row whose category
 * id equals chatId. Other result codes, parse failures and replies with no categories leave the
 * lists and selection as they were.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.AllCatesPacket;
import net.jalrilix.yactivity.protocol.CategoryEx;
import net.jalrilix.yactivity.protocol.GetAllCatesPacket;

/**
 * Handle all requests and notifications from an ChooseCategoryActivity
 *
 */
final class ChooseCategoryHandler extends android.os.Handler {

    // -----------------------------------------------------------------
    // Constructor(s)
    // -----------------------------------------------------------------

    public ChooseCategoryHandler(ChooseCategoryActivity activity) {
        super();

        // The weak reference lets the activity be collected while replies are still queued.
        this.activityRef = new WeakReference<ChooseCategoryActivity>(activity);
    }

    // -----------------------------------------------------------------
    // Handler callbacks
    // -----------------------------------------------------------------

    @Override
    public void handleMessage(Message msg) {
        ChooseCategoryActivity activity = this.activityRef.get();
        // A reply that arrives after the activity is gone is ignored.
        if (activity == null) {
            return;
        }

        Bundle resultData = msg.getData();

        switch (msg.what) {
            case 101:
                // 请求所有分类信息
                GetAllCatesPacket packet = new GetAllCatesPacket.Builder().build();
                Bundle data = new Bundle();
                data.putByteArray("key_data", packet.toByteArray());
                // The request is routed through the activity under 402, the same code whose reply
                // is handled below.
                activity.sendMessage(402, data);
                break;
            case 402:
                // 所有分类信息
            case 403:
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                // This is logged at error level for every reply, successful or not.
                Logger.error(TAG, "ChooseCategoryActivity -> handleMessage(MSG_ALL_CATEGORY_INFO) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 1:
                        byte[] blob = resultData.getByteArray("key_data");
                        try {
                            AllCatesPacket cates = ObjectTypeMapper.WIRE.parseFrom(blob, AllCatesPacket.class);
                            // An absent or empty category list returns before the clear below, so
                            // the old rows stay on screen.
                            if (cates.category != null && cates.category.size() > 0) {
                                int selectedIndex = -1;
                                // The lists are emptied and refilled from this reply.
                                // categories and items are filled in the same order, so a row
                                // index refers to the same entry in both.
                                activity.categories.clear();
                                activity.items.clear();
                                for (CategoryEx item : cates.category) {
                                    activity.categories.add(item.category);
                                    activity.items.add(item.category.name);
                                    // With an empty chatId no row is chosen. When several
                                    // categories match, the last one wins: matches at rows 1 and 3
                                    // leave selectedIndex 3.
                                    if (!TextUtils.isEmpty(activity.chatId) && item.category.cateid.equals(activity.chatId)) {
                                        // The index is taken after the add, so it is the row of
                                        // the category just added.
                                        selectedIndex = activity.categories.size() - 1;
                                    }
                                }

                                // The adapter is notified after both lists are rebuilt and before
                                // setItemChecked, so the checked index refers to the new rows.
                                activity.adapter.notifyDataSetChanged();
                                if (selectedIndex != -1) {
                                    activity.listView.setItemChecked(selectedIndex, true);
                                }
                            }
                        } catch (IOException e) {
                            // A parse failure is only logged; the lists and the user's view stay
                            // unchanged.
                            Logger.error(TAG, "Fail to parse AllCategoryInfo packet", e);
                        }

                        break;
                    default:
                        break;
                }
                break;
        }
    }

    // -----------------------------------------------------------------
    // Private constants
    // -----------------------------------------------------------------

    private static final String TAG = "yq";

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

    private final WeakReference<ChooseCategoryActivity> activityRef;

}
