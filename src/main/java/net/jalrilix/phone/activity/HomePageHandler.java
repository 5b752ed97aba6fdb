/*
 * Routes messages posted for the home page screen back onto that screen, holding it only weakly so
 * a queued message does not keep a closed screen alive. Message 101 redraws the view and calls
 * requestFeed(true). Messages 208 and 211 carry a result that either toasts an error or redraws
 * the view. Messages 264 and 267 deliver a page of articles: they end the pull-to-refresh, append
 * to the screen's article list and advance its page and offset counters. Results arrive in the
 * message bundle under key_result_code and key_error_code, and pages also use key_data and
 * key_reload.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.util.Logger;

/**
 * 首页Handler类
 */
final class HomePageHandler extends Handler {
    /**
     * Weak so that a message still in the queue after the activity is destroyed does not pin it in
     * memory.
     */
    private final WeakReference<HomePageActivity> activityRef;

    public HomePageHandler(HomePageActivity activity) {
        activityRef = new WeakReference<HomePageActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        // This is null once the activity has been garbage-collected, and the message is then
        // dropped without touching any view.
        HomePageActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Bundle data = message.getData();
        // A bundle is unparcelled lazily, so its class loader must be set before the first read or
        // the Article parcelables in key_data cannot be rebuilt.
        data.setClassLoader(Article.class.getClassLoader());
        data.getInt("key_request_code");
        switch (message.what) {
            case 101:
                activity.updateView();
                activity.requestFeed(true);
                break;
            case 208:
            case 211: {
                int resultCode = data.getInt("key_result_code");
                int errorCode = data.getInt("key_error_code");
                Logger.error("yq", "HomePageActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                // Result code 0 picks a toast by error code and 1 just redraws the view; any other
                // value, or an unlisted error code, does nothing.
                switch (resultCode) {
                    case 0:
                        switch (errorCode) {
                            case 12:
                                Toast.makeText(activity, R.string.error_tip_network_connection_failed,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 13:
                                Toast.makeText(activity, R.string.error_tip_request_has_been_sent,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 14:
                                Toast.makeText(activity, R.string.error_tip_service_error,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 21:
                                Toast.makeText(activity, R.string.error_tip_network_not_available,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            // Code 28 shows its toast and also closes the screen, unlike the other
                            // error codes, which leave the screen open.
                            case 28:
                                Toast.makeText(activity, R.string.error_tip_login_again,
                                        Toast.LENGTH_SHORT).show();
                                activity.finish();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        activity.updateView();
                        break;
                    default:
                        break;
                }
                break;
            }
            case 264:
            case 267: {
                // This runs before the result check, so the refresh indicator stops on failure as
                // well as on success.
                activity.listView.onRefreshComplete();

                int resultCode = data.getInt("key_result_code");
                int errorCode = data.getInt("key_error_code");
                Logger.error("yq", "HomePageActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 0:
                        switch (errorCode) {
                            case 12:
                                Toast.makeText(activity, R.string.error_tip_network_connection_failed,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 13:
                                Toast.makeText(activity, R.string.error_tip_request_has_been_sent,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 14:
                                Toast.makeText(activity, R.string.error_tip_service_error,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 21:
                                Toast.makeText(activity, R.string.error_tip_network_not_available,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case 28:
                                Toast.makeText(activity, R.string.error_tip_login_again,
                                        Toast.LENGTH_SHORT).show();
                                activity.finish();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        // Tracks whether the list contents changed, so the adapter is notified
                        // only when they did.
                        boolean dataAdded = false;
                        ArrayList<Article> articles = data.getParcelableArrayList("key_data");
                        boolean reload = data.getBoolean("key_reload", false);
                        // A reload empties the list first. dataAdded is set even if the new page
                        // turns out empty, so the adapter still learns that the list was cleared.
                        if (reload) {
                            dataAdded = true;
                            activity.articles.clear();
                        }

                        // 检查并更新数据集合
                        if (articles != null) {
                            int size = articles.size();
                            // A non-empty page is appended and advances the page counter. offset
                            // becomes the next start index at 20 rows per page; for example, page
                            // 2 becomes 3 and offset becomes 60. An empty page leaves both
                            // counters alone and shows the last_page toast. A missing key_data
                            // list does neither.
                            if (size > 0) {
                                activity.articles.addAll(articles);
                                activity.page += 1;
                                activity.offset = activity.page * 20;
                                dataAdded = true;
                            } else {
                                Toast.makeText(activity, R.string.last_page, Toast.LENGTH_SHORT).show();
                            }
                        }

                        // 更新列表
                        if (dataAdded && activity.adapter != null) {
                            activity.adapter.notifyDataSetChanged();
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }
}
