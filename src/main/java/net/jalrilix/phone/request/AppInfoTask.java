/*
 * Sends basic device information: fromBundle reads the device id, version name and channel from
 * the bundle, adds the OS release and brand, device and model from android.os.Build, and wraps
 * them in an AppinfoPacket. The task starts with enabled set to false, and onReceivedSuccess does
 * nothing with a reply.
 */
package net.jalrilix.phone.request;

import android.content.Context;
import android.os.Bundle;

import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.AppinfoPacket;

/**
 * 向network发送设备的基本信息
 * 
 */
public class AppInfoTask extends PacketWrapper {
	public AppInfoTask() {
		this.packetType = 257;
		this.enabled = false;
		this.result.putInt("key_message_type", 200);
	}

	@Override
	public PacketWrapper fromBundle(Bundle bundle) {
		if (bundle != null) {
			String uuid = bundle.getString("key_android_id");
			String versionName = bundle.getString("key_version_name");
			String mChannel = bundle.getString("key_channel");

			AppinfoPacket.Builder builder = new AppinfoPacket.Builder();
			// A missing id becomes an empty string, while a missing version name produces the text
			// null in the soft field by string concatenation.
			builder.uuid = uuid == null ? "" : uuid;
			builder.soft = "JalriLix_Android_Phone_" + versionName;
			builder.opsystem = "Android " + android.os.Build.VERSION.RELEASE;
			builder.device = android.os.Build.BRAND + "_" + android.os.Build.DEVICE + "_"
					+ android.os.Build.MODEL;
			builder.channel = mChannel;
			builder.devtockn = "";
			this.packet = ProtocolPacket.createFromMessage(
					(short) 257, builder.build());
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

	}
}
