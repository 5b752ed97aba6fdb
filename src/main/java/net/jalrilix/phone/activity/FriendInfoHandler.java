/*
 * Handles results posted to FriendInfoActivity on the UI thread, reaching the activity through a
 * weak reference and dropping messages once it is gone. Code 101 triggers loadFriend. Codes 208
 * and 221 carry the friend lookup result: on success the Friend parcel is shown, and on failure a
 * toast is chosen by key_error_code. Any error code outside the known set shows key_error_str, or
 * a generic failure text, and closes the screen.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.Logger;

final class FriendInfoHandler extends Handler {
	private final WeakReference<FriendInfoActivity> activityRef;
	
	public FriendInfoHandler(final FriendInfoActivity activity) {
		super();
		activityRef = new WeakReference<FriendInfoActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message message) {
		final FriendInfoActivity activity = activityRef.get();
		if(activity != null) {
			final Bundle data = message.getData();
			// Needed before getParcelable so the Bundle can rebuild the Friend object with the
			// app's class loader.
			data.setClassLoader(Friend.class.getClassLoader());
			data.getInt("key_request_code");
			
			switch(message.what) {
				case 101: {
					activity.loadFriend();
				} break;
				
				case 208:
				case 221: {
					int resultCode = data.getInt("key_result_code");
					int errorCode = data.getInt("key_error_code");
					
                    Logger.error("yq", "FriendInfoActivity -> handleMessage" + " -> resultCode: " + resultCode + "   errorCode: " + errorCode);
					switch(resultCode) {
						case 0: {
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
								
								// Unlisted codes show key_error_str when the Bundle has it, else
								// the msg_operate_failed text, and then close the screen as error
								// 28 does.
								default: {
									Toast.makeText(activity, data.getString("key_error_str", activity.getResources().getString(R.string.msg_operate_failed)), Toast.LENGTH_SHORT).show();
									activity.finish();
								} break;
							}
						} break;
						
						case 1: {
							// 获取好友信息成功
							final Friend friend = data.getParcelable("key_data");
							activity.showFriend(friend);
						} break;
						
						default:
							break;
					}
				} break;
				
				default:
					break;
			}
		}
	}
}
