/*
 * Fetches history and replays it. fromBundle sends an empty HistoryPacket as packet type 19, and
 * onReceivedSuccess decodes the reply body as a HistoryPacket and unpacks each contained
 * NoticePacket into its own ProtocolPacket. Each one goes through
 * PacketProcessor.processHistoryPacket, which may return a wrapper to queue on the PacketPool and
 * is handed a shared MsgListPacket builder. If that builder ends up non-empty, a single
 * MessageListHandler task carrying the combined list is queued after the individual wrappers. The
 * outcome is also written to this task's extras.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.packet.PacketPool;
import net.jalrilix.phone.packet.PacketProcessor;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.HistoryPacket;
import net.jalrilix.yactivity.protocol.MsgListPacket;
import net.jalrilix.yactivity.protocol.NoticePacket;

public class HistoryTask extends PacketWrapper {

    public static final int TYPE_257 = 257;
    public static final int TYPE_258 = 258;
    public static final int TYPE_259 = 259;
    public static final int TYPE_260 = 260;
    public static final int TYPE_261 = 261;
    public static final int TYPE_262 = 262;
    public static final int TYPE_263 = 263;
    public static final int TYPE_264 = 264;
    public static final int TYPE_265 = 265;
    public static final int TYPE_266 = 266;
    public static final int TYPE_267 = 267;
    public static final int TYPE_268 = 268;
    public static final int TYPE_269 = 269;
    public static final int TYPE_270 = 270;
    public static final int TYPE_271 = 271;
    public static final int TYPE_272 = 272;
    public static final int TYPE_273 = 273;
    public static final int TYPE_274 = 274;
    public static final int TYPE_275 = 275;
    public static final int TYPE_276 = 276;
    public static final int TYPE_277 = 277;
    public static final int TYPE_278 = 278;
    public static final int TYPE_279 = 279;
    public static final int TYPE_280 = 280;

    public HistoryTask() {
        packetType = 19;
        extras.putInt("key_message_type", 245);
    }

    @Override
    public PacketWrapper fromBundle(Bundle args) {
        if (args != null) {
            HistoryPacket.Builder builder = new HistoryPacket.Builder();
            packet = ProtocolPacket.createFromMessage((short) 19, builder.build());
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket pkt) {
        packet = pkt;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        // Here errorCode comes from decoding the body itself rather than from a ResultPacket: it
        // becomes 0 only when parseFrom succeeds, and otherwise stays -1, which yields error 12.
        int errorCode = -1;
        HistoryPacket pkt = null;
        if (packet != null) {
            try {

                pkt = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), HistoryPacket.class);
                errorCode = 0;
            } catch (IOException e) {
                Logger.error("yq", "HistoryPacket -> InvalidPacketException: ", e);
            }
            Logger.error("yq", "HistoryPacket -> errorCode: " + errorCode);

            switch (errorCode) {
                case -1:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 12);
                    break;
                case 0:
                    extras.putInt("key_result_code", 1);

                    final PacketPool pool = PacketPool.getInstance();
                    // A reply with a null notice list still reports result 1 but queues nothing.
                    if (pkt.packet != null) {
                        final MsgListPacket.Builder b = new MsgListPacket.Builder();
                        b.list = new ArrayList<>();
                        for (NoticePacket n : pkt.packet) {
                            // Each notice's type is converted by NumberUtils.toPacketType, and its
                            // inner message is re-encoded, so each notice becomes a ProtocolPacket
                            // of its own type.
                            int type = NumberUtils.toPacketType(n.type);
                            ProtocolPacket p = ProtocolPacket.createFromBytes((short) type, n.packet.toByteArray());
                            // Every unpacked packet is stamped with the outer reply's time.
                            p.setTime(packet.getTime());
                            // b is passed in so the processor can append to the batch list; a null
                            // return means this notice produces no separate task.
                            PacketWrapper pktWrapper = PacketProcessor.processHistoryPacket(p, b);
                            if (pktWrapper != null) {
                                pool.produceReceived(pktWrapper);
                            }
                        }
                        // history 批量请求插入list
                        if (b.list.size() > 0) {
                            // The batch is wrapped as packet type 1282, tagged with key_id -1, and
                            // queued only after every individual wrapper from this reply.
                            PacketWrapper listTask = new MessageListHandler().withPacket(ProtocolPacket.createFromMessage((short) 1282, b.build()));
                            listTask.extras.putInt("key_id", -1);
                            pool.produceReceived(listTask);
                        }
                    }
                    break;
                case 278:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", 28);
                    break;
                default:
                    extras.putInt("key_result_code", 0);
                    extras.putInt("key_error_code", errorCode);
                    break;
            }
        }
    }
}
