/*
 * Dispatches results posted to FriendDetailActivity on the UI thread, holding the activity weakly
 * so a pending message does nothing once it is gone. Code 101 loads articles and then requests
 * them; codes 208 and 221 deliver a friend profile; codes 264 and 267 deliver a page of articles.
 * In each result, key_result_code 1 means success and 0 means failure, with key_error_code picking
 * a toast, and error 28 also closes the screen. Article pages either replace or extend
 * activity.articles, advance the page counters and refresh the adapter.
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
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.Logger;

final class FriendDetailHandler extends Handler {
	private final WeakReference<FriendDetailActivity> activityRef;
	
	public FriendDetailHandler(final FriendDetailActivity activity) {
		super();
		activityRef = new WeakReference<FriendDetailActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		final FriendDetailActivity activity = activityRef.get();
		if(activity != null) {
			final Bundle data = message.getData();
			// Set before any getter because the Bundle unparcels its contents with this loader.
			// Article and Friend both come from the app's own model package, so this one loader
			// serves both the friend and article payloads.
			data.setClassLoader(Article.class.getClassLoader());
			data.getInt("key_request_code");
			boolean shouldInvalidate = false;
			
			switch(message.what) {
				case 101: {
					activity.loadArticles();
					activity.requestArticles(true);
				} break;
				
				case 208:
				case 221: {
					int resultCode = data.getInt("key_result_code");
					int errorCode = data.getInt("key_error_code");
					
                    Logger.error("yq", "FriendDetailActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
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
							final Friend friend = data.getParcelable("key_data");
							activity.showFriend(friend);
						} break;
						
						default:
							break;
					}
				} break;
				
				case 264:
				case 267: {
					// Ends the pull-to-refresh first so the indicator stops on failure as well as
					// on success.
					activity.listView.onRefreshComplete();
					
					int resultCode = data.getInt("key_result_code");
					int errorCode = data.getInt("key_error_code");
					
                    Logger.error("yq", "FriendDetailActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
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
				            // key_reload empties the list before the new items are appended.
				            // shouldInvalidate is raised even if the returned page is empty.
				            boolean cleared = data.getBoolean("key_reload", false);
				            if(cleared) {
				            	// 重新加载数据
				            	activity.articles.clear();
				            	shouldInvalidate = true;
				            }
				            
				            // A null list adds nothing and shows no toast, unlike an empty one.
				            if(articles != null) {
				                int len = articles.size();
				                // Example: with pageIndex 2, a non-empty page makes it 3 and
				                // offset 60. An empty page leaves both unchanged.
				                if(len > 0) {
				                	activity.articles.addAll(articles);
					                ++ activity.pageIndex;
					                activity.offset = activity.pageIndex * 20;
					                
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
					
					// The adapter is refreshed only when the list was cleared or grew, and is
					// skipped if none has been assigned.
					if(shouldInvalidate && activity.adapter != null)
		                activity.adapter.notifyDataSetChanged();
					// Whatever the result, an empty article list brings the loading view back into
					// sight.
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
