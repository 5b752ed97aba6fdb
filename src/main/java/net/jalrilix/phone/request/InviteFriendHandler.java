/*
 * Sends a friend invitation by phone number or by user id, then handles the server's answer.
 * fromBundle echoes key_class_name into the result and fills an InvitePacket with whichever of the
 * phone number and user id are non-empty. It wraps that as packet type 515 and keeps the user id
 * in inviteUid. onReceivedSuccess parses the reply as a ResultPacket and maps its ecode into the
 * result bundle. For code 513 it also updates the stored unread state of the invited user through
 * UserMakeFriendsDAO.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import net.jalrilix.phone.database.activities.UserMakeFriendsDAO;
import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.InvitePacket;
import net.jalrilix.yactivity.protocol.ResultPacket;

public class InviteFriendHandler extends PacketWrapper {
    /**
     * Server result codes. onReceivedSuccess treats 271, 278 and 513 specially; other nonzero
     * codes pass through as they are.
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
    public static final int CODE_513 = 513;

    /**
     * fromBundle sets this only when a non-empty user id is given. It stays null for an invitation
     * by phone number, and then the DAO update for code 513 is skipped.
     */
    public String inviteUid = null;

    public InviteFriendHandler() {
        this.packetType = 515;
        this.result.putInt("key_message_type", 237);
    }

    @Override
    public PacketWrapper fromBundle(Bundle data) {
        if (null != data) {
            String activityId = data.getString("key_class_name");
            if (!TextUtils.isEmpty(activityId)) {
                result.putString("key_class_name", activityId);
            }

            String invitePhone = data.getString("key_phone_number");
            // This local shadows the inviteUid field; below, the field takes its value only when
            // it is non-empty.
            String inviteUid = data.getString("key_user_id");

            InvitePacket.Builder builder = new InvitePacket.Builder();

            if (!TextUtils.isEmpty(invitePhone)) {
                builder.invitedMobile = invitePhone;
            }

            if (!TextUtils.isEmpty(inviteUid)) {
                builder.invitedUid = inviteUid;
                this.inviteUid = inviteUid;
            }

            // The packet is built even when both inputs are empty, which gives an InvitePacket
            // with neither value set.
            packet = ProtocolPacket.createFromMessage((short) 515, builder.build());
        }
        return this;
    }

    @Override
    public PacketWrapper withPacket(ProtocolPacket packet) {
        this.packet = packet;
        return this;
    }

    @Override
    public void onReceivedSuccess(Context context) {
        int errorCode = -1;
        ResultPacket errorPacket = null;

        if (null != packet) {
            try {
                errorPacket = packet.parseResult();
                errorCode = errorPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "InviteFriendPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "InviteFriendPacket -> errorCode: " + errorCode);
            switch (errorCode) {
                case 0:
                    result.putInt("key_result_code", 1);
                    break;
                // Server 271 becomes local 20 and 278 becomes 28, and both carry the server's
                // error text.
                case CODE_271:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 20);
                    result.putString("key_error_str", errorPacket.estr);
                    break;
                case CODE_278:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 28);
                    result.putString("key_error_str", errorPacket.estr);
                    break;
                // Code 513 sets key_result_code 0 but no key_error_code, and it passes the values
                // 0 and 4 to UserMakeFriendsDAO.updateUnread for the invited user.
                case CODE_513:
                    result.putInt("key_result_code", 0);
                    if (null != inviteUid) {
                        UserMakeFriendsDAO.updateUnread(inviteUid, 0, 4, context);
                    }
                    result.putString("key_error_str", errorPacket.estr);
                    break;
                // -1 means the reply could not be parsed, so errorPacket is null and no error text
                // is added.
                case -1:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", 12);
                    break;
                default:
                    result.putInt("key_result_code", 0);
                    result.putInt("key_error_code", errorCode);
                    result.putString("key_error_str", errorPacket.estr);
                    break;
            }
        }
    }

}
