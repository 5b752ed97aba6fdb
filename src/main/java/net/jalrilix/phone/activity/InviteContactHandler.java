/*
 * Reacts to messages for the invite-contacts screen, which it holds through a weak reference.
 * Message 101 starts loading contacts. Messages 319 and 502 carry a result code: on failure it
 * toasts the text in key_error_str, and on success it decodes key_data as a MessagePacket. The
 * screen closes when that packet is a join by the local user into this screen's activity.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.lang.ref.WeakReference;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;

/**
 * 邀请会员Handler类
 */
final class InviteContactHandler extends Handler {
    private final WeakReference<InviteContactActivity> activityRef;

    public InviteContactHandler(InviteContactActivity activity) {
        activityRef = new WeakReference<InviteContactActivity>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        InviteContactActivity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        Bundle data = message.getData();
        switch (message.what) {
            case 101:
                activity.loadContacts();
                break;
            case 319:
            case 502:
                switch (data.getInt("key_result_code")) {
                    case 0:
                        Toast.makeText(activity, data.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        try {
                            // Any failure in decoding, or a null field met in the checks below, is
                            // caught and logged, and the screen stays open.
                            MessagePacket packet = ObjectTypeMapper.WIRE.parseFrom(data.getByteArray("key_data"), MessagePacket.class);
                            Message_ message2 = packet.message;
                            // Both ids must match: the packet must target this activity id and
                            // come from the local user. Only CT_JOIN content then finishes the
                            // screen.
                            if (message2.toid.equals(activity.activityId) && message2.fromid.equals(activity.localUserId)) {
                                if (message2.content.type == Message_Content.ContentType.CT_JOIN) {
                                    activity.finish();
                                }
                            }
                        } catch (Exception e) {
                            Logger.error("yq", "Error while parse message", e);
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
