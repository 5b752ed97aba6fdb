/*
 * Deletes one regular file on a background thread when started, and does nothing for null, missing
 * or directory paths.
 */
package net.jalrilix.phone.task;

import java.io.File;

public class DeleteFileThread extends Thread {
	private final File file;
	
	public DeleteFileThread(File file) {
		this.file = file;
	}
	
	@Override
	public void run() {
		super.run();
		if (this.file != null && this.file.exists() && this.file.isFile()) {
			this.file.delete();
		}
	}
}
