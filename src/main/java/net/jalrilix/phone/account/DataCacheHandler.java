/*
 * Handles the service's replies for the six codes DataCache registers, on DataCache's handler
 * thread. It reads the result code and then updates the cache's online user and cached user row.
 * It then sends a follow-up code back to the service, usually with the same bundle. The cache is
 * held weakly, and messages are dropped once it is gone. Codes 206 and 210 go online on result 1;
 * 199 clears the online user on result 0 and 212 and 214 on result 1.
 */
package net.jalrilix.phone.account;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.util.Logger;

final class DataCacheHandler extends Handler {

	private final WeakReference<DataCache> cacheRef;

	public DataCacheHandler(Looper looperC, DataCache cache) {
		super(looperC);
		cacheRef = new WeakReference<DataCache>(cache);
	}

	@Override
	public void handleMessage(Message msg) {
		// Null once the cache has been garbage-collected; the message is then ignored.
		DataCache cache = cacheRef.get();
		if (cache == null) {
			return;
		}
		// This bundle is forwarded as-is in later sendMessage calls, so putInt changes below reach
		// the service.
		final Bundle data = msg.getData();
		int result, errorCode;
		Cursor c;
		Bundle bundle;
		String userId = null;
		switch (msg.what) {
			// Registered but needs no work here.
			case 101:
				break;
			case 199:
				// Bundle.getInt returns 0 for a missing key, so a reply without a result code
				// takes the case 0 branch.
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"DataCache -> handleMessage MSG_SESSION -> resultCode: " + result + "   errorCode: "
								+ errorCode);
				switch (result) {
					case 0:
						// The row is refreshed while the id is still known; after
						// setOnlineUserId(null, 0) the id is lost.
						if (!TextUtils.isEmpty(cache.onlineUserId)) {
							cache.reloadUser(cache.onlineUserId);
						}
						cache.setOnlineUserId(null, 0);
						cache.sendMessage(215, data);
						Logger.error("yq",
								"DataCache -> sendMessage -> " + "Constants.Message.MSG_OFFLINE_PROCESSED ");
						break;

					default:
						break;
				}
				break;
			case 210:
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"DataCache -> handleMessage MSG_USER_INFO -> resultCode: " + result + "   errorCode: "
								+ errorCode);
				switch (result) {
					case 0:
						// A failed result is passed on unchanged as 211.
						cache.sendMessage(211, data);
						break;
					case 1:
						// Looks up the stored default user id. Column 2 holds it as bytes decoded
						// as UTF-8, and only the first row is read.
						c = cache.context.getContentResolver().query(AppInfo.contentUri, AppInfo.fullProjection,
								"ai_keyword=?", new String[] { "key_default_user_id" }, null);
						if (c != null) {
							if (c.moveToNext()) {
								userId = new String(c.getBlob(2), Charset.forName("UTF-8"));
							}
							c.close();
						}
						Logger.error("yq", "DataCache -> handle  userId: " + userId);
						// If no id is found, the bundle is rewritten to result 0 and error 12, so
						// the receiver of 211 sees a failure instead of success.
						if (TextUtils.isEmpty(userId)) {
							data.putInt("key_result_code", 0);
							data.putInt("key_error_code", 12);
							cache.sendMessage(211, data);
							Logger.error("yq", "ERROR user ID can not be null!");
						} else {
							// Marks the id online with state 1 and refreshes its cached row before
							// announcing 211.
							cache.setOnlineUserId(userId, 1);
							cache.reloadUser(userId);
							cache.sendMessage(211, data);
							Logger.error("yq",
									"DataCache -> sendMessage -> " + "Constants.Message.MSG_USER_INFO_PROCESSED ");
						}
						break;
					default:
						break;
				}
				break;
			// Follows the same path as 210 but answers with 207, and on success also asks for the
			// user's info with 208.
			case 206:
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"DataCache -> handleMessage MSG_ONLINE -> resultCode: " + result + "   errorCode: "
								+ errorCode);
				switch (result) {
					case 0:
						cache.sendMessage(207, data);
						break;
					case 1:
						c = cache.context.getContentResolver().query(AppInfo.contentUri, AppInfo.fullProjection,
								"ai_keyword=?", new String[] { "key_default_user_id" }, null);
						if (c != null) {
							if (c.moveToNext()) {
								userId = new String(c.getBlob(2), Charset.forName("UTF-8"));
							}
							c.close();
						}
						Logger.error("yq", "DataCache -> handle  userId: " + userId);
						if (TextUtils.isEmpty(userId)) {
							data.putInt("key_result_code", 0);
							data.putInt("key_error_code", 12);
							cache.sendMessage(207, data);
							Logger.error("yq", "ERROR user ID can not be null!");
						} else {
							cache.setOnlineUserId(userId, 1);
							cache.reloadUser(userId);
							cache.sendMessage(207, data);
							Logger.error("yq", "DataCache -> sendMessage -> "
									+ "Constants.Message.MSG_ONLINE_PROCESSED ");
							// A new bundle is used so key_user_id is not added to the data already
							// forwarded with 207; 208 always goes after 207.
							bundle = new Bundle();
							bundle.putString("key_user_id", userId);
							cache.sendMessage(208, bundle);
							Logger.error("yq", "DataCache -> sendMessage -> "
									+ "Constants.Message.MSG_GET_USER_INFO ");
						}
						break;
					default:
						break;
				}
				break;

			// Result 0 forwards 213 unchanged; result 1 clears the online user in the same way as
			// case 199.
			case 212:
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"DataCache -> handleMessage MSG_LOGOUT -> resultCode: " + result + "   errorCode: " + errorCode);
				switch (result) {
					case 0:
						cache.sendMessage(213, data);
						break;
					case 1:
						if (!TextUtils.isEmpty(cache.onlineUserId)) {
							cache.reloadUser(cache.onlineUserId);
						}
						cache.setOnlineUserId(null, 0);
						cache.sendMessage(213, data);
						Logger.error("yq", "DataCache -> sendMessage -> "
								+ "Constants.Message.MSG_LOGOUT_PROCESSED ");
						break;
					default:
						break;
				}
				break;

			// Same as 212 but answers with 215, which case 199 also sends after clearing.
			case 214:
				result = data.getInt("key_result_code");
				errorCode = data.getInt("key_error_code");
				Logger.error("yq",
						"DataCache -> handleMessage MSG_OFFLINE -> resultCode: " + result + "   errorCode: "
								+ errorCode);
				switch (result) {
					case 0:
						cache.sendMessage(215, data);
						break;
					case 1:
						if (!TextUtils.isEmpty(cache.onlineUserId)) {
							cache.reloadUser(cache.onlineUserId);
						}
						cache.setOnlineUserId(null, 0);
						cache.sendMessage(215, data);
						Logger.error("yq", "DataCache -> sendMessage -> "
								+ "Constants.Message.MSG_OFFLINE_PROCESSED ");
						break;
					default:
						break;
				}
				break;
			default:
				// Any other code goes to the base Handler, which does nothing by default.
				super.handleMessage(msg);
				break;
		}
	}
}
