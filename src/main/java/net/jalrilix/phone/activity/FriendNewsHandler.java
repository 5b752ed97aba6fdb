/*
 * Processes results posted to FriendNewsActivity on the UI thread through a weak reference,
 * ignoring messages once the activity is gone. Code 101 calls loadArticles(true), and code 264
 * carries a page of articles. For code 264, key_result_code 0 shows a toast picked by
 * key_error_code, while 1 appends the page, clearing the list first when key_reload is set. Each
 * non-empty page bumps activity.page and sets activity.offset to page times 20, and the adapter is
 * refreshed only when the list changed. When the list ends up empty, the loading view is made
 * visible again.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Article;
import net.jalrilix.phone.util.Logger;

final class FriendNewsHandler extends Handler {
    private final WeakReference<FriendNewsActivity> activityRef;
    
    public FriendNewsHandler(final FriendNewsActivity activity) {
        super();
        activityRef = new WeakReference<FriendNewsActivity>(activity);
    }
    
    @Override
    public void handleMessage(Message message) {
        final FriendNewsActivity activity = activityRef.get();
        if(activity != null) {
            final Bundle data = message.getData();
            // Set before reading key_data so the Bundle can unparcel the Article list.
            data.setClassLoader(Article.class.getClassLoader());
            data.getInt("key_request_code");
            boolean shouldInvalidate = false;
            
            switch(message.what) {
                case 101: {
                    activity.loadArticles(true);
                } break;
                
                case 264: {
                    // Stops the pull-to-refresh indicator before looking at the result, so
                    // failures end it too.
                    activity.listView.onRefreshComplete();
                    
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    
                    Logger.error("yq", "FriendNewActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    switch(resultCode) {
                        case 0: {
                            // 调用接口异常
                            switch(errorCode) {
                                case 12: {
                                    Toast.makeText(activity, R.string.error_not_enough_args, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 13: {
                                    Toast.makeText(activity, R.string.msg_need_login, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 14: {
                                    Toast.makeText(activity, R.string.error_server_exception, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 21: {
                                    Toast.makeText(activity, R.string.phone_number_not_found, Toast.LENGTH_SHORT).show();
                                } break;
                                
                                case 28: {
                                    Toast.makeText(activity, R.string.ac_not_exists_account, Toast.LENGTH_SHORT).show();
                                    activity.finish();
                                } break;
                            }
                        } break;
                        
                        case 1: {
                            // Successful
                            final ArrayList<Article> articles = data.getParcelableArrayList("key_data");
                            // With key_reload the existing list is cleared first. A reload that
                            // returns no articles therefore still leaves an empty list and
                            // triggers an adapter refresh.
                            boolean cleared = data.getBoolean("key_reload", false);
                            if(cleared) {
                                // 重新加载数据
                                activity.articles.clear();
                                shouldInvalidate = true;
                            }
                            
                            // A null list changes nothing and shows no toast; an empty one only
                            // shows the no-more-articles toast.
                            if(articles != null) {
                                int len = articles.size();
                                if(len > 0) {
                                    activity.articles.addAll(articles);
                                    // Example: page 0 becomes 1 with offset 20 after the first
                                    // non-empty page, and a second page makes it page 2 with
                                    // offset 40.
                                    ++ activity.page;
                                    activity.offset = activity.page * 20;
                                    
                                    shouldInvalidate = true;
                                } else {
                                    // 已经没有更多的文章了
                                    Toast.makeText(activity, R.string.ac_toast_no_more_article, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } break;
                        
                        default:
                            break;
                    }
                    
                    // Skips the refresh when no adapter has been assigned.
                    if(shouldInvalidate && activity.adapter != null)
                        activity.adapter.notifyDataSetChanged();
                    // Runs after every 264 result, so an empty list shows the loading view even
                    // after a failure.
                    if(activity.articles.size() == 0 && activity.loadingView != null && activity.loadingView.getVisibility() != View.VISIBLE) {
                        activity.loadingView.setVisibility(View.VISIBLE);
                    }
                } break;
                
                default:
                    break;
            }
        }
    }
}
