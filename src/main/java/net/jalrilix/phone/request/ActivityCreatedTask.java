/*
 * Processes a received activity-created packet. withPacket stores it, and onReceivedSuccess
 * decodes the body as an ActivCreatedPacket, passes its activity to ActivityDao, saves the
 * packet's server time and marks success in extras. fromBundle builds no request, so this task
 * only handles incoming packets.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivCreatedPacket;

public class ActivityCreatedTask extends PacketWrapper {

    public ActivityCreatedTask() {
        packetType = 849;
        extras.putInt("key_message_type", 336);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket pkt) {
        packet = pkt;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {

        if (packet != null) {
            try {
                // An IOException here skips the DAO write, the time save and the result extras, so
                // a malformed body leaves no result code at all.
                ActivCreatedPacket pkt = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), ActivCreatedPacket.class);
                Logger.debug("yq", "ActivityCreatedPacket -> onReceivedSuccess, packet info => " + pkt);

                ActivityDao.fromActivity(pkt.act, context);

                ProtocolPacket.saveServerTime(packet.getTime(), context);

                extras.putInt("key_result_code", 1);
                // The undecoded body is kept alongside the result under key_data.
                extras.putByteArray("key_data", packet.getBody());
            } catch (IOException e) {
                Logger.error("yq", "ActivityCreatedPacket -> onReceivedSuccess, invalid packet", e);
            }
        }
    }
}
