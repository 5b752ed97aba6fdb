/*
 * Copies an image file into a tushuo folder on external storage on its own thread, registers it
 * with the media store and scanner, then tells the handler the outcome. Success sends message 107
 * with the new path under key_name; any failed check or copy sends message 108 instead. The
 * handler is optional and may be null.
 */
package net.jalrilix.phone.task;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;

public class SaveImageThread extends Thread {
	private final Context context;
	private final File file;
	private final String extension;
	private final Handler handler;

	public SaveImageThread(Context context, Handler handler, File file, String extension) {
		this.context = context;
		this.file = file;
		this.handler = handler;
		this.extension = extension;
	}

	@Override
	public void run() {
		super.run();

		boolean res = false;
		String path = null;
		File tmpImg = null;
		// The copy's name pairs a time stamp with the caller's extension. For example, extension
		// png gives toshuo_<formatted now>.png.
		String display_name = "toshuo_" + TimeUtils.format(TimeUtils.now()) + "." + extension;

		// 只有拥有SD卡并且挂载文件系统才能写入
		if (this.file != null && this.file.exists() && this.file.isFile() && !TextUtils.isEmpty(extension)
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Copying happens only when the source is a real file, the extension is non-empty,
			// media is mounted and storage is reported available; otherwise res stays false.
			if (NumberUtils.isStorageAvailable(this.context)) {
				File pic = new File(Environment.getExternalStorageDirectory(), "tushuo");
				NumberUtils.ensureDirectory(pic);
				tmpImg = new File(pic, display_name);
				path = tmpImg.getAbsolutePath();
				res = NumberUtils.copyFile(this.file, tmpImg);
			}
		}

		if (res) {
			try {
				MediaStore.Images.Media.insertImage(this.context.getContentResolver(), path, display_name, this.context
						.getResources().getString(R.string.app_name));

			} catch (FileNotFoundException e) {
			}
			this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path)));

			if (this.handler != null) {
				Bundle args = new Bundle();
				args.putString("key_name", path);
				Message msg = Message.obtain(null, 107);
				msg.setData(args);
				this.handler.sendMessage(msg);
			}

		} else {
			if (this.handler != null) {
				this.handler.sendEmptyMessage(108);
			}
		}
	}
}
