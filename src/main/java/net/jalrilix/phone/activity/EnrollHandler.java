/*
 * handles service replies for EnrollActivity on the UI thread, holding the activity weakly so that
 * replies arriving after it is gone are dropped. Messages 330 and 502 share one path. A result
 * code of 1 marks the submit button complete and parses the payload as a MessagePacket, finishing
 * the activity only when the message confirms this user's part in this activity. Any other result
 * code resets the button and shows a server error toast.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;

final class EnrollHandler extends Handler {
    private final WeakReference<EnrollActivity> activityRef;
    public EnrollHandler(EnrollActivity activity) {
        activityRef = new WeakReference<EnrollActivity>(activity);
    }
    @Override
    public void handleMessage(Message message) {
        EnrollActivity activity = activityRef.get();
        if(null != activity) {
            Bundle data = message.getData();
            int requestCode = data.getInt("key_request_code");
            switch(message.what) {
                // both message ids are handled identically
                case 330:
                case 502: {
                    int resultCode = data.getInt("key_result_code");
                    Logger.debug("yq", "EnrollActivity -> handleMessage:MSG_ACTIVITY_CHAT result code=>" + resultCode);
                    switch (resultCode) {
                        case 1:
                            try {
                                // progress is set to 100 before parsing, so a missing or
                                // unparsable payload is only logged and the button stays at 100
                                activity.submitButton.setProgress(100);

                                byte[] bytes = data.getByteArray("key_data");
                                Message_ message_ = ObjectTypeMapper.WIRE.parseFrom(bytes, MessagePacket.class).message;

                                Logger.debug("yq", "EnrollActivity -> handleMessage, message=>" + message_);

                                // all three must match: a CT_PART content type, toid equal to
                                // actId and fromid equal to userId; any other message leaves the
                                // screen open
                                if(message_.content.type == Message_Content.ContentType.CT_PART && message_.toid.equals(activity.actId) && message_.fromid.equals(activity.userId)) {
                                    activity.finish();
                                }
                            } catch (Exception e) {
                                Logger.error("yq", "Error while parse message", e);
                            }
                            break;
                        default:
                            // re-enables the button and zeroes its progress so the user can submit
                            // again
                            if(null != activity.submitButton) {
                                if(!activity.submitButton.isEnabled()) {
                                    activity.submitButton.setEnabled(true);
                                }
                                activity.submitButton.setProgress(0);
                            }
                            Toast.makeText(activity, R.string.bad_server_response, Toast.LENGTH_SHORT).show();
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
