/*
 * Turns messages for a ContactsFragment into friend-list reloads or error toasts. It holds the
 * fragment only weakly, so it never keeps the fragment alive. A message that arrives after the
 * fragment has been collected is dropped.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

final class ContactsHandler extends Handler {
	
	/**
	 * Read once per message in handleMessage. When it returns null, nothing in the message is
	 * processed.
	 */
	private final WeakReference<ContactsFragment> fragmentRef;

	
	public ContactsHandler(ContactsFragment fragment) {
		super();
		this.fragmentRef = new WeakReference<ContactsFragment>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		ContactsFragment fragment = fragmentRef.get();
		if(fragment != null) {
			Bundle bundle = msg.getData();
			bundle.getInt("key_request_code");
			// Codes 207, 213, 215, 240 and 241 reload and return at once. Codes 235 and 236 fall
			// through to the result handling below, and any other code is ignored.
			switch(msg.what) {
				// 好友管理 -> 请求获取好友列表
				case 235 : {
					Logger.error("yq", "ContactsFragment -> handleMessage MSG_GET_FRIEND_LIST");
				} break;
				// 好友管理 -> 请求获取好友列表
				case 236 : {
				} break;
				// 好友管理 -> 成为好友
				case 240 : {
					Logger.error("yq", "ContactsFragment -> handleMessage MSG_BECOME_FRIEND");
					fragment.loadFriends();
				} return;
				// 登录、退出: the list follows the online user
				case 207 :
				case 213 :
				case 215 :
				// 好友管理 -> 响应好友请求 
				case 241 : {
					Logger.error("yq", "ContactsFragment -> handleMessage MSG_ACCEPT_FRIEND");
					fragment.loadFriends();
				} return;
				default :
					return;
			}
			// Only codes 235 and 236 reach this point. Bundle.getInt returns 0 for a missing key,
			// so a bundle without "key_result_code" takes the error branch with error code 0,
			// which matches no case and shows nothing.
			int resultCode = bundle.getInt("key_result_code");
			int errorCode = bundle.getInt("key_error_code");
			Logger.error("yq", "ContactsFragment -> handleMessage MSG_FRIEND_LIST -> resultCode: " + resultCode + "   errorCode: " + errorCode);
			// A result of 1 reloads the list and a result of 0 picks a toast from the error code.
			// Any other result does nothing.
			if(resultCode == 1) {
				fragment.loadFriends();
			} else if(resultCode == 0) {
				switch(errorCode) {
				case 12 :
					Toast.makeText(fragment.getActivity(), R.string.token_not_empty, Toast.LENGTH_SHORT).show();
					break;
				case 13 :
					Toast.makeText(fragment.getActivity(), R.string.user_not_found, Toast.LENGTH_SHORT).show();
					break;
				case 14 :
					Toast.makeText(fragment.getActivity(), R.string.token_error, Toast.LENGTH_SHORT).show();
					break;
				case 28 :
					Toast.makeText(fragment.getActivity(), R.string.msg_refresh_token, Toast.LENGTH_SHORT).show();
					break;
				default :
					break;
				}
			}
		}
	}
}
