/*
 * Builds a travel search request of packet type 0x0605, with the same paging and the same optional
 * category, duration and price filters as the activity search, but carried in a
 * SearchTravelsPacket. fromBundle writes the caller's "key_reload" flag into result at once.
 * onReceivedSuccess later parses the reply set by withPacket as a ResultPacket and records success
 * or the error code.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

import net.jalrilix.phone.packet.PacketException;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ResultPacket;
import net.jalrilix.yactivity.protocol.SearchTravelsPacket;

public class SearchTravelTask extends PacketWrapper {

    public SearchTravelTask() {
        super();
        packetType = (short) 0x0605;
        result.putInt("key_message_type", 406);
    }

    @Override
    public PacketWrapper fromBundle(Bundle bundle) {
        if (bundle != null) {
            // Missing paging values read as 0.
            int offset = bundle.getInt("key_offset");
            int limit = bundle.getInt("key_limit");
            // getString without a default also returns null for an absent key, which disables the
            // category filter below.
            String id = bundle.getString("key_id");
            int durationMinimum = bundle.getInt("key_duration_minimum", -1);
            int durationMaximum = bundle.getInt("key_duration_maximum", -1);
            int priceMinimum = bundle.getInt("key_price_minimum", -1);
            int priceMaximum = bundle.getInt("key_price_maximum", -1);
            boolean reload = bundle.getBoolean("key_reload");
            // Copied into result now, so the flag goes back to the caller together with whatever
            // result code follows.
            result.putBoolean("key_reload", reload);
            
            final SearchTravelsPacket.Builder b = new SearchTravelsPacket.Builder();
            b.offset = offset;
            b.limit = limit;
            
            // -1 means the filter is not set
            if (!TextUtils.isEmpty(id)) {
                // Only one category id can be added through this path; the list is created if the
                // builder has none.
                if (b.cateid == null) {
                    b.cateid = new ArrayList<String>();
                }
                b.cateid.add(id);
            }
            
            // For example, key_duration_minimum 2 with no maximum sets only durationDown to 2.
            if (durationMinimum != -1) {
                b.durationDown = durationMinimum;
            }
            
            if (durationMaximum != -1) {
                b.durationUp = durationMaximum;
            }
            
            if (priceMinimum != -1) {
                // The whole-number price from the bundle is widened to double, so 300 becomes
                // 300.0.
                b.feeDown = (double)priceMinimum;
            }
            
            if (priceMaximum != -1) {
                b.feeUp = (double)priceMaximum;
            }
            
            packet = ProtocolPacket.createFromMessage((short) packetType, b.build());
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

            // Remains -1 only if parseResult throws, which is reported as client error 12.
            int errCode = -1;
            try {
                ResultPacket resultPacket = packet.parseResult();
                errCode = resultPacket.ecode;
            } catch (PacketException e) {
                Logger.error("yq", "SearchTravelPacket -> InvalidPacketException: " + e.getMessage());
            }

            Logger.error("yq", "SearchTravelPacket -> errorCode: " + errCode);
            
            // Code 0 sets key_result_code 1; any other code, e.g. 9, sets key_result_code 0 and
            // key_error_code 9.
            switch (errCode) {
                case -1:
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
