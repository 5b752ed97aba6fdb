/*
 * Receives packet type 770 carrying a batch of activities, stores each one locally through
 * ActivityDao.fromActivity, and reports the outcome under message type 325. It builds no outbound
 * request: fromBundle leaves the wrapper unchanged, so the packet arrives only through withPacket.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.MultActivPacket;

public class MultActivPacketWrapper extends PacketWrapper {

    /**
     * Public error-code constants numbered 257 through 280, each equal to the number in its name.
     * NewMobilePacketWrapper declares an identical set of its own.
     */
    public static final int CODE_257 = 257;
    public static final int CODE_258 = 258;
    public static final int CODE_259 = 259;
    public static final int CODE_260 = 260;
    public static final int CODE_261 = 261;
    public static final int CODE_262 = 262;
    public static final int CODE_263 = 263;
    public static final int CODE_264 = 264;
    public static final int CODE_265 = 265;
    public static final int CODE_266 = 266;
    public static final int CODE_267 = 267;
    public static final int CODE_268 = 268;
    public static final int CODE_269 = 269;
    public static final int CODE_270 = 270;
    public static final int CODE_271 = 271;
    public static final int CODE_272 = 272;
    public static final int CODE_273 = 273;
    public static final int CODE_274 = 274;
    public static final int CODE_275 = 275;
    public static final int CODE_276 = 276;
    public static final int CODE_277 = 277;
    public static final int CODE_278 = 278;
    public static final int CODE_279 = 279;
    public static final int CODE_280 = 280;

    public MultActivPacketWrapper() {
        packetType = 770;

        // 设置桥接的消息号
        result.putInt("key_message_type", 325);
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
                MultActivPacket activPacket = ObjectTypeMapper.ProtoParser.parseFrom(packet.getBody(), MultActivPacket.class);

                // Success is recorded before any activity is stored. An empty act list stores
                // nothing and still reports result 1.
                result.putInt("key_result_code", 1);

                // 批量更新多个活动至数据库
                for (Activity act : activPacket.act) {
                    ActivityDao.fromActivity(act, context);
                }
            } catch (IOException e) {
                // A body that fails to decode gives result 0 and error 12, and nothing is logged
                // for it.
                result.putInt("key_result_code", 0);
                result.putInt("key_error_code", 12);
            }
        }
    }
}
