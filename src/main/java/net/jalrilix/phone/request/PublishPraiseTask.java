/*
 * Sends a praise for one object, named by the "key_o_id" extra, and reports the server's answer.
 * fromBundle builds a PublishPraisePacket of type 0x0718 that holds only that id.
 * onReceivedSuccess reads the reply put in place by withPacket and maps its result code into
 * result.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.PublishPraisePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class PublishPraiseTask extends PacketWrapper {
    
    public PublishPraiseTask() {
        super();
        packetType = (short) 0x0718;
        // The same message type, 255, that PublishCommentTask stores.
        result.putInt("key_message_type", 255);
    }
    
    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
        	final String referenceId = bundle.getString("key_o_id");

        	PublishPraisePacket.Builder ps = new PublishPraisePacket.Builder();
        	// If the extra is absent, oid is set to null.
        	ps.oid = referenceId;
        	
        	PublishPraisePacket packet = ps.build();
            this.packet = ProtocolPacket.createFromMessage((short) packetType, packet);
        }

        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context ctx) {
        if (packet != null) {

            // Stays -1 only if parseResult throws, which becomes client error 12 below.
            int errCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "PublishPraisePacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "PublishPraisePacket -> errorCode: " + errCode);
            
            // Code 0 means success (key_result_code 1); any other code is passed on as
            // key_error_code, e.g. 3 stays 3.
            switch (errCode) {
                case -1:
                    // no valid result packet
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;

                case 0:
                    result.putInt("key_result_code", 1);
                    break;

                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errCode);
                    break;
            }
        }
    }

    
}
