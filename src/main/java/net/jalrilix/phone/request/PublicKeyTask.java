/*
 * Receives a public key from the server and keeps it in two places: one AppInfo row keyed
 * "key_public_key" in the app's content provider, and the in-memory holder behind KeyUtil.
 * fromBundle ignores its argument, so this task builds no request of its own and acts only on a
 * packet given through withPacket. onReceivedSuccess decodes the body with Wire, counts matching
 * rows, then updates the row if one exists or inserts it otherwise.
 */
package net.jalrilix.phone.request;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.database.AppInfo;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.util.KeyUtil;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.PublicKeyPacket;

public class PublicKeyTask extends PacketWrapper {

    public PublicKeyTask() {
        super();
        packetType = (short) 0x0010;
        enabled = false;
        result.putInt("key_message_type", 201);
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
    public void onReceivedSuccess(Context ctx) {
        if (packet != null) {
            try {
                // If the body does not decode, IOException jumps straight to the catch, so neither
                // the database nor KeyUtil is touched.
                PublicKeyPacket publicKeyPacket = ObjectTypeMapper.WIRE.parseFrom(packet.getBody(), PublicKeyPacket.class);

                ContentResolver resolver = ctx.getContentResolver();
                boolean existed = false;
                {
                    // Only the row count matters here: a count above zero leads to an update,
                    // while zero or a null cursor leads to an insert. The cursor is closed as soon
                    // as it has been counted.
                    final Cursor light = resolver.query(AppInfo.contentUri, AppInfo.idProjection,
                            "ai_keyword=?",
                            new String[] { "key_public_key" }, null);
                    if (light != null) {
                        existed = light.getCount() > 0;
                        light.close();
                    }
                }
                
                final byte[] publicKey = publicKeyPacket.pubkey.toByteArray();

                // update the stored key if present, otherwise insert it
                if (existed) {
                    ContentValues values2 = new ContentValues();
                    values2.put("ai_content", publicKey);
                    // The timestamp is rewritten along with the key, so ai_create_time always
                    // gives the time of the latest write.
                    values2.put("ai_create_time", TimeUtils.now());
                    resolver.update(AppInfo.contentUri, values2, "ai_keyword=?",
                            new String[] { "key_public_key" });
                } else {
                    ContentValues values = new ContentValues();
                    values.put("ai_keyword", "key_public_key");
                    values.put("ai_content", publicKey);
                    values.put("ai_create_time", TimeUtils.now());
                    resolver.insert(AppInfo.contentUri, values);
                }
                // Runs after the row is written, so the stored bytes and the in-memory key are the
                // same.
                KeyUtil.setPublicKey(publicKey);
                
                
                Logger.debug("yq", "PublicKeyPacket -> onReceivedSuccess: " + publicKeyPacket);
            } catch (IOException e) {
                // Neither this path nor the success path writes key_result_code; result holds only
                // message type 201.
                Logger.error("yq", "PublicKeyPacket -> InvalidProtocolBufferException:" + e.getMessage());
            }
        }
    }

}
