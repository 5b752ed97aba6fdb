/*
 * Runs as a background thread that finds activities whose end (start_t plus duration) lies more
 * than seven days in the past. It clears each one's messages through MessageDao, then deletes all
 * those activity rows with a single IN statement.
 */
package net.jalrilix.phone.database.activities;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import java.util.ArrayList;

import net.jalrilix.phone.database.Activity2;
import net.jalrilix.phone.util.TimeUtils;

/**
 * 删除结束7日以上的过期活动及其消息
 */
final class ExpiredActivityCleaner extends Thread {

	final Context context;

	ExpiredActivityCleaner(Context context) {
		super();
		this.context = context;
	}
	@Override
	public void run() {
		super.run();
		
		ContentResolver resolver = context.getContentResolver();
		// start_t and duration are compared in seconds, so milliseconds are divided by 1000, and
		// 7*86400 is seven days.
		long nowSeconds = TimeUtils.currentTimeMillis() / 1000;
		ArrayList<String> expiredActivities = new ArrayList<String>();
		Cursor cursor = resolver.query(Activity2.contentUri, ActivityDao.PROJECTION_ID, 
				"(start_t+duration+7*86400) < " + Long.toString(nowSeconds), null, null);
		int colIndex = -1;
		while (cursor.moveToNext()) {
			if (colIndex < 0) {
				// Looked up once on the first row and reused.
				colIndex = cursor.getColumnIndex("activ_id");
			}
			String activityId = cursor.getString(colIndex);
			// 转义单引号，以便安全地拼接到IN语句中
			expiredActivities.add(activityId != null ? activityId.replace("'", "''") : null);
			// Passes the unescaped id, since MessageDao binds it as a selection argument.
			MessageDao.clearActivityMessages(cursor.getString(colIndex), context);
		}
		cursor.close();

		// Skipped when nothing expired, so no empty IN () is built.
		if (expiredActivities.size() > 0) {
			resolver.delete(Activity2.contentUri, "activ_id IN ('" + TextUtils.join("','", expiredActivities) + "')", null);
		}
	}
}
