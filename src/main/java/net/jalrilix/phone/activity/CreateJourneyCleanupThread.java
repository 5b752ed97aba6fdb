/*
 * Deletes, on its own thread, each regular file in the journey activity's tempFiles and then
 * empties that list; directories and missing files are skipped.
 */
package net.jalrilix.phone.activity;

import java.io.File;

class CreateJourneyCleanupThread extends Thread {
	final CreateJourneyActivity journeyActivity;

	CreateJourneyCleanupThread(CreateJourneyActivity activity) {
		journeyActivity = activity;
	}

	@Override
	public void run() {
		super.run();

		for (File file : journeyActivity.tempFiles) {
			if (file.exists() && file.isFile()) {
				file.delete();
			}
		}
		journeyActivity.tempFiles.clear();
	}
}
