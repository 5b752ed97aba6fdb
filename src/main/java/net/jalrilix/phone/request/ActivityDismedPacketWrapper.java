/*
 * Handles inbound packet type 850: it decodes the body as an ActivDismedPacket, deletes the
 * activity it names together with its messages from the local store, and reports under message
 * type 337 with the raw body attached. fromBundle builds nothing, so the packet only arrives
 * through withPacket.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivDismedPacket;

public class ActivityDismedPacketWrapper extends PacketWrapper {

    public ActivityDismedPacketWrapper() {
        packetType = 850;

        // 设置桥接的消息号
        result.putInt("key_message_type", 337);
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
                ActivDismedPacket activDismedPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), ActivDismedPacket.class);
                Logger.debug("yq", "ActivityDismed -> onReceivedSuccess, packet info => " + activDismedPacket);

                // 从数据库删除该活动
                ActivityDao.deleteWithMessages(activDismedPacket.actid, context);

                // Result code 1 and the body are written only after the delete has returned. If
                // parsing throws, nothing is deleted and no result code is written, so the bundle
                // holds only the message type.
                result.putInt("key_result_code", 1);
                result.putByteArray("key_data", packet.getBody());
            } catch (IOException e) {
                Logger.error("yq", "ActivityDismed -> onReceivedSuccess, invalid packet", e);
            }
        }
    }
}
