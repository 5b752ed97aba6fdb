/*
 * Receives message-service replies on the thread that created it and applies them to a
 * MineFragment held through a weak reference. Each message is dispatched on msg.what, and the
 * result and error codes are read from the message's Bundle. A 207 or 211 reply with result code 1
 * refreshes the card through updateView. A 211 reply with result code 0 shows a short toast for
 * any of six listed error codes. A 213 or 215 reply resets the avatar, name and description to
 * defaults whatever its codes. Once the fragment has been collected, messages are dropped.
 */
package net.jalrilix.phone.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Top-level rather than inner, so it holds no implicit strong reference to the fragment.
 */
final class MineHandler extends Handler {

	/**
	 * Weak, so a message still queued after the fragment is destroyed does not keep the fragment
	 * from being collected.
	 */
	private final WeakReference<MineFragment> fragmentRef;

	public MineHandler(MineFragment fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
        // Resolved once per message; null means the fragment is gone and the message is ignored.
        MineFragment fragment = fragmentRef.get();
        if (fragment != null) {
            // getData creates an empty Bundle when the message carries none, and getInt returns 0
            // for absent keys, so a reply without key_result_code is treated as result 0.
            Bundle data = msg.getData();
            data.getInt("key_request_code");
            switch (msg.what) {
                case 207: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");

                    Logger.error("yq", "MineFragment -> handleMessage -> msg.what: " + msg.what + " resultCode: " + resultCode + "   errorCode: " + errorCode);
                    // Only result 1 triggers a refresh; result 0 and any other value leave the
                    // views as they are.
                    switch (resultCode) {
                        case 0:
                            switch (errorCode) {
                                default:
                                    break;
                            }
                            break;

                        case 1:
                            fragment.updateView();
                            break;

                        default:
                            break;
                    }
                    break;
                }

                case 211: {
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");

                    Logger.error("yq", "MineFragment -> handleMessage MSG_USER_INFO_PROCESSED -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                    // On result 0 the error code selects the toast text, and any code outside the
                    // six listed shows nothing. For example, result 0 with error 13 shows the
                    // network-post error message. Result 1 refreshes the card from the cache.
                    switch (resultCode) {
                        case 0:
                            // Alert error message.
                            switch (errorCode) {
                                case 12:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_suser_is_null, Toast.LENGTH_SHORT).show();
                                    break;

                                case 13:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_spost_network_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case 14:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_sparse_network_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case 21:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_sparse_network_value_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case 27:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_sserver_internal_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case 28:
                                    Toast.makeText(fragment.getActivity(), R.string.msg_sserver_reject_service_error, Toast.LENGTH_SHORT).show();
                                    break;

                                default:
                                    break;
                            }
                            break;

                        case 1:
                            fragment.updateView();
                            break;

                        default:
                            break;
                    }
                    break;
                }

                case 213:
                case 215: {
                    // The reset runs before the codes are read, so it applies for every result and
                    // error code. It writes the views without null checks, which relies on
                    // initContentView having already run.
                    fragment.avatarView.setImageResource(R.drawable.ic_mine_logo);
                    fragment.nameView.setText(R.string.mine_default_name);
                    fragment.descView.setText(R.string.mine_default_desc);
                    int resultCode = data.getInt("key_result_code");
                    int errorCode = data.getInt("key_error_code");
                    switch (resultCode) {
                        case 0:
                            switch (errorCode) {

                                default:
                                    break;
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
}
