/*
 * Handles inbound packet type 268 by ending the current login locally. Once the body decodes as an
 * OfflinePacket, it clears the shared user id in memory, deletes the stored default user id row,
 * clears the saved session, and then reports under message type 214. These steps remove what
 * OnlinePacketWrapper stores when a user comes online.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.database.activities.SessionDAO;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.packet.SharedValueHolder;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.OfflinePacket;

public class OfflinePacketWrapper extends PacketWrapper {

    public OfflinePacketWrapper() {
        packetType = 268;

        // 设置桥接的消息号
        result.putInt("key_message_type", 214);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        if (packet != null) {
            try {
                OfflinePacket offlinePacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), OfflinePacket.class);
                Logger.debug("yq", "OfflinePacket -> processed: " + offlinePacket.toString());

                // 清除内存中共享的用户id
                SharedValueHolder.value.set(null);

                // 删除持久化的用户id
                ContentResolver resolver = context.getContentResolver();
                // Only the row whose ai_keyword is key_default_user_id is removed; other AppInfo
                // entries stay.
                resolver.delete(AppInfo.contentUri, "ai_keyword=?", new String[]{"key_default_user_id"});

                // 从存储单元中删除会话
                SessionDAO.clearSession(context);

                result.putInt("key_result_code", 1);
            } catch (IOException e) {
                Logger.error("yq", "ERROR: OfflinePacket -> parseFrom: ", e);

                // If the body does not decode, none of the clearing steps run: the shared id, the
                // stored id and the session are left as they were, and error 12 is reported.
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }
}
