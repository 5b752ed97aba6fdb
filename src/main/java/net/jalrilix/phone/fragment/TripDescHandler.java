/*
 * Receives message-service replies for a TripDescFragment held through a weak reference, on the
 * thread that created the handler. Codes are read from the message's Bundle, where absent keys
 * read as 0. Among the handled types, only 211 with result code 0 has a visible effect: one of six
 * listed error codes shows a short toast. Replies of type 207 and 215 are read but leave the
 * fragment unchanged.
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
 * Top-level rather than inner, so no implicit reference to the fragment is kept.
 */
final class TripDescHandler extends Handler {

	/**
	 * Weak, so queued messages do not keep a destroyed fragment reachable.
	 */
	private final WeakReference<TripDescFragment> fragmentRef;

	public TripDescHandler(TripDescFragment fragment) {
		fragmentRef = new WeakReference<>(fragment);
	}

	@Override
	public void handleMessage(Message msg) {
		// When the fragment has been collected, the whole message is skipped.
		TripDescFragment fragment = fragmentRef.get();
		if (fragment != null) {
			// A message without data yields an empty Bundle here, so every getInt below returns 0.
			Bundle data = msg.getData();
			data.getInt("key_request_code");
			switch (msg.what) {
				case 207: {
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

				case 211: {
					int resultCode = data.getInt("key_result_code");
					int errorCode = data.getInt("key_error_code");

					Logger.error("yq", "TripDescFragment -> handleMessage MSG_USER_INFO_PROCESSED -> resultCode: " + resultCode + "   errorCode: " + errorCode);
					// An error code outside the listed six reaches the default branch and shows
					// nothing. For example, result 0 with error 15 only produces the log line.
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

						default:
							break;
					}
					break;
				}

				case 215: {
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
