/*
 * Uploads an image on its own thread. When a user id is given, it then sends a set-user-info
 * packet that points that user's image at the uploaded object. Without a user id the upload still
 * happens but nothing is sent.
 */
package net.jalrilix.phone.task;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.IOException;

import net.jalrilix.phone.packet.SocketManager;
import net.jalrilix.phone.request.PacketWrapper;
import net.jalrilix.phone.request.SetUserInfoHandler;
import net.jalrilix.phone.socket.upload.ImageUploadRequest;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;

public class UploadImageTask extends Thread {
	private final ImageUploadRequest uploader;
	private final ImageSigRepPacket packet;
	private final String userId;
	private final Context context;
	
	public UploadImageTask(Context context, ImageUploadRequest uploader, ImageSigRepPacket packet, String userId) {
		this.context = context;
		this.uploader = uploader;
		this.packet = packet;
		this.userId = userId;
	}
	
	@Override
	public void run() {
		super.run();
		
		if (this.uploader != null && this.packet != null) {
			try {
				this.uploader.upload(this.packet);
				if (!TextUtils.isEmpty(this.userId)) {
					Bundle bundle = new Bundle();
					bundle.putString("key_user_id", this.userId);
					// The ?r= suffix with the current time makes each stored image value differ
					// from the last one, even when the object key is reused.
					bundle.putString("key_image", this.uploader.getObjectKey() + "?r=" + TimeUtils.now());
					PacketWrapper wrapper = new SetUserInfoHandler().fromBundle(bundle);
					SocketManager.getInstance(this.context).sendPacket(wrapper);
				}
				
			} catch (IOException e) {
				Logger.error("yq", "UploadImageTask -> IOException: " + e.getMessage());
			}
		}
	}
}
