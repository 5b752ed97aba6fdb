/*
 * Uploads an image on a background thread and reports the outcome through the packet pool as if it
 * were a received packet. Both outcomes build an OssUploadPacketWrapper whose type-17 packet holds
 * RESULT_OK or RESULT_UPLOAD_FAILED, then apply the caller's bundle to it.
 */
package net.jalrilix.phone.task;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import net.jalrilix.phone.packet.PacketPool;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.phone.request.OssUploadPacketWrapper;
import net.jalrilix.phone.socket.upload.ImageUploadRequest;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;

public class UploadImageBundleTask extends Thread {
	private final ImageUploadRequest uploader;
	private final ImageSigRepPacket packet;
	private final Bundle params;
	private final Context context;
	
	public UploadImageBundleTask(Context context, ImageUploadRequest uploader, ImageSigRepPacket packet, Bundle bundle) {
		this.context = context;
		this.uploader = uploader;
		this.packet = packet;
		this.params = bundle;
	}
	
	@Override
	public void run() {
		super.run();
		
		if (this.uploader != null && this.packet != null) {
			try {
				this.uploader.upload(this.packet);
				// The uploaded object key is written into the caller's own bundle before
				// fromBundle reads it, so the caller's bundle is changed in place.
				params.putString("key_image", this.uploader.objectKey);
				
				// withPacket runs before fromBundle, so the status packet is already attached when
				// the bundle is applied. The cast is needed because both methods return
				// PacketWrapper.
				OssUploadPacketWrapper wrapper = (OssUploadPacketWrapper) new OssUploadPacketWrapper()
				.withPacket(ProtocolPacket.createFromMessage((short) 17, ProtocolPacket.RESULT_OK))
				.fromBundle(params);
				PacketPool.getInstance().produceReceived(wrapper);
				
			} catch (IOException e) {
				OssUploadPacketWrapper wrapper = (OssUploadPacketWrapper) new OssUploadPacketWrapper()
				.withPacket(ProtocolPacket.createFromMessage((short) 17, ProtocolPacket.RESULT_UPLOAD_FAILED))
				.fromBundle(params);
				PacketPool.getInstance().produceReceived(wrapper);
				
				Logger.error("yq", "UploadImageTask -> IOException: " + e.getMessage(), e);
				
			} catch (Exception e) {
				Logger.error("yq", "UploadImageTask -> Exception: " + e.getMessage(), e);
			}
		}
	}
}
