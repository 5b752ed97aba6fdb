package net.jalrilix.phone.database.activities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.database.Activity2;
import net.jalrilix.phone.database.TushuoDatabaseHelper;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Join;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.yactivity.protocol.Participate;

/**
 * This class implements a Data Access Object for {@link ActivityRecord }, stored in the activity table.
 */
public final class ActivityDao {

	// 选择条件，根据参与状态查询活动Selection
	public final static String SELECTION_PARTED = "parted=?";
	public final static String SELECTION_ACTIVITY_ID = "activ_id=?";
	
	// 参与条件Arguments
	public final static String[] ARGS_TRUE = {"1"};	// 用于活动参与查询，以boolean方式设置其参数，已经参与一个活动的查询参数
	public final static String[] ARGS_FALSE = {"0"}; // 用于活动参与查询，以boolean方式设置其参数，没有参与一个活动的查询参数
	
	// 活动的排序方式
	public final static String ORDER_FRESH_DESC = "fresh_t DESC";
	/**
	 * Rows with a higher parted value come first, and within each value the newest fresh_t comes
	 * first.
	 */
	public final static String ORDER_PARTED_FRESH_DESC = "parted DESC, " + ORDER_FRESH_DESC;
	
	// 用来查询“已经过期”活动的查找条件，即活动结束7日后仍早于某时刻的活动
	private final static String EXPIRED_CONDITION = "(start_t+duration+7*86400) < ";
	
	/**
	 * Package-private so ExpiredActivityCleaner can query only the id column.
	 */
	final static String[] PROJECTION_ID = {
		"activ_id"
    };
	
	public static ArrayList<ActivityRecord> loadAll(Context ctx) {
		ArrayList<ActivityRecord> activityGoryRecords = new ArrayList<ActivityRecord>();

		Cursor cursor = ctx.getContentResolver().query(Activity2.contentUri,
				Activity2.fullProjection, null, null, ORDER_PARTED_FRESH_DESC);
		
		while (cursor.moveToNext()) {
			ActivityRecord ActivityGoryRecord = ActivityRecord.createFromCursor(cursor);
			activityGoryRecords.add(ActivityGoryRecord);
		}
		
		cursor.close();
		return activityGoryRecords;
	}
	
	/**
	 * 根据是否参加活动分类返回活动
	 * @param parted 参与状态
	 * @param ctx 调用此方法的Context
	 * @return 符合参与状态的活动
	 */
	public static List<ActivityRecord> loadByParted(int parted, Context ctx) {
		ArrayList<ActivityRecord> activityGoryRecords = new ArrayList<ActivityRecord>();
		
		// listProjection is used here, not fullProjection, and parted is passed as its decimal
		// string.
		Cursor cursor = ctx.getContentResolver().query(Activity2.contentUri,
				Activity2.listProjection, SELECTION_PARTED,
				new String[] { Integer.toString(parted) }, ORDER_FRESH_DESC);
		
		while (cursor.moveToNext()) {
			activityGoryRecords.add(ActivityRecord.createFromCursor(cursor));
		}
		
		cursor.close();
		return activityGoryRecords;
	}
	
	/**
	 * Loads an activity with a specified id.
	 * @param activityId the id of activity
	 * @param context the context from which this method is called
	 * @return the activity with specified id, and null if not any activities with specified id
	 */
	public static ActivityRecord loadById(String activityId, Context context) {
		ActivityRecord activityGoryRecord = null;

		Cursor c = context.getContentResolver().query(Activity2.contentUri,
				Activity2.fullProjection, SELECTION_ACTIVITY_ID, new String[] { activityId },
				null);
		
		// Returns null when the query gives no cursor or no matching row. Only the first match is
		// read.
		if (c != null)
		if (c.moveToNext()) {
			activityGoryRecord = ActivityRecord.createFromCursor(c);
			c.close();
		} else {
			c.close();
		}
		
		return activityGoryRecord;
	}
	
	/**
	 * Create an {@link ActivityRecord } from an {@link Activity }.
	 * Note: The result activity record is saved to database.
	 * @param activity source activity
	 * @param ctx context from which this method is called
	 * @return result activity record
	 */
	public static ActivityRecord fromActivity(Activity activity, Context ctx) {
		ActivityRecord activityGoryRecord = new ActivityRecord();
		activityGoryRecord.activity = activity;
		// save fills in fresh time, parted status and row id wherever the record marks them unset.
		ActivityDao.save(activityGoryRecord, ctx);
		
		return activityGoryRecord;
	}

	public static void updateNoDisturb(String activityId, int noDisturb, Context context) {
		ContentValues values = new ContentValues();
		values.put("no_disturb", noDisturb);
		
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(context);
		// This writes straight to the database, so ContentResolver observers get no notice from
		// this call.
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.update("tb_activity", values, 
				SELECTION_ACTIVITY_ID, new String[] { activityId });

		Logger.debug("yq", "update no disturb " + noDisturb+ " for activity " + activityId);
	}

	/**
	 * Update the participants info with specified id.
	 * @param part the participants
	 * @param activId the id of activity
	 * @param freshTime the fresh time in seconds
	 * @param unread the unread count
	 * @param parted the parted status
	 * @param context the context from which this method is called
	 */
	public static void updateParticipants(List<Participant> part, String activId, long freshTime, int unread, int parted, Context context) {
		Activity participants = null;
		// partors holds an Activity with only part set. The caller's in-memory record is not
		// touched.
		Activity.Builder builder = new Activity.Builder();
		builder.part = part;
		participants = builder.build();
		
		ContentValues values = new ContentValues();
		values.put("fresh_t", freshTime);
		values.put("unread", unread);
		values.put("parted", parted);
		values.put("partors", participants.toByteArray());
		
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(context);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.update("tb_activity", values, 
				SELECTION_ACTIVITY_ID, new String[] { activId });
	}
	
	private static void addJoiners(List<Join> joiners, ActivityRecord activityRecord, long freshTime, int unread, Context ctx) {
		Activity participants = null;
		Activity.Builder builder = new Activity.Builder();
		builder.part = activityRecord.activity.part;
		if (builder.part == null) {
			builder.part = new ArrayList<Participant>();
		}
		
		// A joiner whose uid is already in the participant list is skipped. No entry is removed
		// here.
		for (Join newJoin : joiners) {
			boolean contains = false;
			for (Participant p : activityRecord.activity.part) {
				if (p.uid.equals(newJoin.user.uid)) {
					contains = true;
					break;
				}
			}
			
			if (!contains) {
				builder.part.add(newJoin.user);
			}
		}
		
		// The in-memory record gets the merged list too, so it matches the partors written below.
		// parted is not changed here.
		Activity.Builder activityBuilder = new Activity.Builder(activityRecord.activity);
		activityBuilder.part = builder.part;
		activityRecord.activity = activityBuilder.build();
		
		participants = builder.build();
		
		ContentValues values = new ContentValues();
		values.put("fresh_t", freshTime);
		values.put("unread", unread);
		values.put("partors", participants.toByteArray());
		
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.update("tb_activity", values, 
				SELECTION_ACTIVITY_ID, new String[] { activityRecord.activity.actid });
	}
	
	private static void replaceParticipants(List<Participant> participants, ActivityRecord activityRecord, String currentUser, long freshTime, int unread, Context ctx) {
		Activity.Builder builder;
		int parted;
		
		// The participant list is replaced as a whole. parted is then worked out again for
		// currentUser from the new list.
		Activity.Builder activityBuilder = new Activity.Builder(activityRecord.activity);
		activityBuilder.part = participants;
		activityRecord.activity = activityBuilder.build();
		
		parted = ActivityRecord.getPartedStatusForUser(participants, currentUser);
		
		builder = new Activity.Builder();
		builder.part = participants;
		
		ContentValues values = new ContentValues();
		values.put("fresh_t", freshTime);
		values.put("unread", unread);
		values.put("parted", parted);
		values.put("partors", builder.build().toByteArray());
		
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.update("tb_activity", values, 
				SELECTION_ACTIVITY_ID, new String[] { activityRecord.activity.actid });
	}
	
	/**
	 * Saves an activity to database. When the activity already exists, that is there is another activity with same id, then the new activity will be
	 * used to replace the old one, otherwise a new record will be made to save the activity.
	 * @param activityRecord the activity is to be saved
	 * @param ctx the context from which this method is called
	 */
	public static void save(ActivityRecord activityRecord, Context ctx) {
		ContentResolver resolver = ctx.getContentResolver();
		
		ContentValues values = new ContentValues();
		// otherBuilder starts as a full copy of the activity. Every field that gets its own column,
		// but the place list, is cleared from it, so other_data keeps only the rest. A null field is
		// already absent, so clearing it is not needed.
		Activity.Builder otherBuilder = new Activity.Builder(activityRecord.activity);
		
		values.put("activ_id", activityRecord.activity.actid);
		otherBuilder.actid = null;
		
		values.put("user_id", activityRecord.activity.uid);
		otherBuilder.uid = null;
		
		values.put("user_mobile", activityRecord.activity.mobile);
		otherBuilder.mobile = null;
		
		if (activityRecord.activity.nick != null) {
			values.put("user_nick", activityRecord.activity.nick);
			otherBuilder.nick = null;
		}
		
		if (activityRecord.activity.icon != null) {
			values.put("user_icon", activityRecord.activity.icon);
			otherBuilder.icon = null;
		}
		
		values.put("title", activityRecord.activity.title);
		otherBuilder.title = null;
		
		values.put("image", activityRecord.activity.image);
		otherBuilder.image = null;
		
		if (activityRecord.activity.act_t != null) {
			values.put("start_t", activityRecord.activity.act_t);
			otherBuilder.act_t = null;
		}
		if (activityRecord.activity.duration != null) {
			values.put("duration", activityRecord.activity.duration);
			otherBuilder.duration = null;
		}
		if (activityRecord.activity.person_u != null)	{
			values.put("person_u", activityRecord.activity.person_u);
			otherBuilder.person_u = null;
		}
		if (activityRecord.activity.location != null && activityRecord.activity.location.size() > 0) {
			// Only the first entry's location text gets a column; the whole location list, with its
			// coordinates, stays in other_data.
			values.put("location", activityRecord.activity.location.get(0).location);
		}
		if (activityRecord.activity.estimate != null) {
			values.put("estimate", activityRecord.activity.estimate);
			otherBuilder.estimate = null;
		}
		// partors holds an Activity with only part set. The update helpers write the same
		// encoding. An empty or null list leaves partors unwritten in this call.
		if (activityRecord.activity.part != null && activityRecord.activity.part.size() > 0) {
			Activity part = null;
			Activity.Builder builder = new Activity.Builder();
			builder.part = activityRecord.activity.part;
			part = builder.build();
			values.put("partors", part.toByteArray());
			otherBuilder.part = null;
		}
		
		// person_n is set before other_data is serialized, so the count is stored inside that
		// blob.
		otherBuilder.person_n = ActivityRecord.countPersons(activityRecord.activity.part);
		
		values.put("other_data", otherBuilder.build().toByteArray());
		
		// A negative freshTime means unset. It is stored in seconds, e.g. 1,500,000,000,500 ms
		// becomes 1,500,000,000.
		if (activityRecord.freshTime < 0) {
			activityRecord.freshTime = TimeUtils.currentTimeMillis() / 1000;
			values.put("fresh_t", activityRecord.freshTime);
		}
		// A negative parted means unset, so it is worked out from the participant list for the
		// current user.
		if (activityRecord.parted < 0) {
			activityRecord.parted = ActivityRecord.getPartedStatusForCurrentUser(activityRecord.activity.part, ctx);
			values.put("parted", activityRecord.parted);
		}
		// unread is taken from the caller's record before the lookup below. The unreadCount values
		// set at 313 and 315 change only the in-memory record, not this write.
		values.put("unread", activityRecord.unreadCount);
		
		// find id if record exists
		if (activityRecord.rowId < 0) {
			ActivityRecord existedRecord = loadById(activityRecord.activity.actid, ctx);
			if (existedRecord != null) {
				activityRecord.rowId = existedRecord.rowId;
				activityRecord.unreadCount = existedRecord.unreadCount;
			} else {
				activityRecord.unreadCount = 1;
			}
		}
		
		// insert or update
		if (activityRecord.rowId < 0) {
			Uri uri = resolver.insert(Activity2.contentUri, values);

			if (uri != null) {
				String lastId = uri.getLastPathSegment();
				// The new row id is the last segment of the returned URI. parseInt throws if that
				// segment is not numeric.
				activityRecord.rowId = Integer.parseInt(lastId);
			} else {
				// On a failed insert, rowId stays negative.
				Logger.error("yq", "ActivityDAO -> saveActivity, fail to insert db, " + activityRecord);
			}
		} else {
			// The row is matched by activ_id, not rowId.
			resolver.update(Activity2.contentUri, values, SELECTION_ACTIVITY_ID, new String[] { activityRecord.activity.actid });
		}
	}
	
	public static void applyMessage(Message_ msg, ActivityRecord activity, String currentUser, Context ctx) {
		switch (msg.content.type) {
		case CT_ACTIV:
			ActivityRecord activityRecord = new ActivityRecord();
			activityRecord.rowId = activity.rowId;
			activityRecord.activity = msg.content.act;
			activityRecord.parted = ActivityRecord.getPartedStatusForUser(activityRecord.activity.part, currentUser);
			activityRecord.freshTime = NumberUtils.toLong(msg.publish_t);
			// When the message carries a whole activity, it replaces the stored one through save.
			// Copying rowId lets save update that row without looking it up by id again.
			activityRecord.unreadCount = activity.unreadCount + (activity.parted != 0 ? 1 : 0);
			save(activityRecord, ctx);
			break;
		case CT_JOIN: {
			int unread = activity.unreadCount + (activity.parted != 0 ? 1 : 0);
			// A participant list with more than one entry is taken as the full list and replaces
			// the stored one. Otherwise the change is applied one joiner at a time.
			if (msg.content.partR != null && msg.content.partR.size() > 1) {
				replaceParticipants(msg.content.partR, activity, currentUser, NumberUtils.toLong(msg.publish_t), unread, ctx);
			} else {
				addJoiners(msg.content.joinR, activity, NumberUtils.toLong(msg.publish_t), unread, ctx);
			}
			break;
		}
		case CT_PART: {
			int unread = activity.unreadCount + (activity.parted != 0 ? 1 : 0);
			// As for joins, a list with more than one entry replaces the stored participants.
			// Otherwise only the single Participate change is applied.
			if (msg.content.partR != null && msg.content.partR.size() > 1) {
				replaceParticipants(msg.content.partR, activity, currentUser, NumberUtils.toLong(msg.publish_t), unread, ctx);
			} else {
				applyParticipate(msg.content.part, activity, currentUser, NumberUtils.toLong(msg.publish_t), unread, ctx);
			}
			break;
		}
		default:
			// Any other message type adds 1 to unread only when parted is non-zero, and addUnread
			// also moves fresh_t to now.
			ActivityDao.addUnread(activity.activity.actid, activity.parted != 0 ? 1 : 0, ctx);
			break;
		}
		
	}
	
	private static void applyParticipate(Participate participate, ActivityRecord activity, String currentUser, long freshTime, int unread, Context ctx) {
		boolean contains = false;
		int parted = activity.parted;
		Activity.Builder builder = new Activity.Builder();
		builder.part = new ArrayList<Participant>();
		// part must be non-null here, because the loop reads it directly.
		for (Participant part : activity.activity.part) {
			boolean isParticipant = part.uid.equals(participate.user.uid);
			if (isParticipant) {
				contains = true;
			}
			
			// 退出活动时只移除该用户本身
			if (!isParticipant || NumberUtils.toInt(participate.act) != 0) {
				builder.part.add(part);
			}
		}
		
		// Only act 1 adds the user, and only if that uid is not already in the list.
		if (!contains && NumberUtils.toInt(participate.act) == 1) {
			builder.part.add(participate.user);
		}
		
		Activity.Builder builder1 = new Activity.Builder(activity.activity);
		builder1.part = builder.part;
		activity.activity = builder1.build();
		
		// parted changes only for the current user: 0 becomes 2 when they join with act 1, and a
		// non-zero value becomes 0 when they leave with act 0. Any other case keeps the old value.
		if (parted == 0) {
			if (NumberUtils.toInt(participate.act) == 1 && participate.user.uid.equals(currentUser)) parted = 2;
		} else {
			if (NumberUtils.toInt(participate.act) == 0 && participate.user.uid.equals(currentUser)) parted = 0;
		}
		
		ContentValues values = new ContentValues();
		values.put("fresh_t", freshTime);
		values.put("unread", unread);
		values.put("parted", parted);
		values.put("partors", builder.build().toByteArray());
		
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		writableDatabase.update("tb_activity", values, 
				SELECTION_ACTIVITY_ID, new String[] { activity.activity.actid });
	}
	
	private final static String SQL_SUM_UNREAD = "SELECT SUM(unread) AS unread_s FROM tb_activity";
	
	public static int unreadTotal(Context ctx) {
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase readableDatabase = dbHelper.getReadableDatabase();
		
		// SUM without GROUP BY always yields one row, even for an empty table.
		Cursor c = readableDatabase.rawQuery(SQL_SUM_UNREAD, null);
		
		int result = 0;
		if (c.moveToNext()) {
			result = c.getInt(0);
		}
		c.close();
		
		return result;
	}
	
	private final static String SQL_ADD_UNREAD = "UPDATE tb_activity SET unread=unread+?, fresh_t=? WHERE activ_id=?";
	
	private static void addUnread(String activityId, int delta, Context ctx) {
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		
		// This raw execSQL goes around the ContentResolver, so observers of the activity URI are
		// notified by hand below. fresh_t is set to now in seconds.
		writableDatabase.execSQL(SQL_ADD_UNREAD
				, new String[] { Integer.toString(delta), Long.toString(TimeUtils.currentTimeMillis() / 1000), activityId } );
		
		ctx.getContentResolver().notifyChange(Activity2.contentUri, null);
	}
	
	private final static String SQL_CLEAR_UNREAD = "UPDATE tb_activity SET unread=0 WHERE activ_id=?";
	
	public static void clearUnread(String activityId, Context ctx) {
		TushuoDatabaseHelper dbHelper = TushuoDatabaseHelper.getInstance(ctx);
		SQLiteDatabase writableDatabase = dbHelper.getWritableDatabase();
		
		// Unlike addUnread, no change notification is sent here.
		writableDatabase.execSQL(SQL_CLEAR_UNREAD
				, new String[] { activityId } );
	}
	
	public static void cleanExpired(Context ctx) {
		ExpiredActivityCleaner cleaner = new ExpiredActivityCleaner(ctx);
		// Each call starts a new thread and returns at once, without waiting for the cleanup.
		cleaner.start();
	}
	
	
	/**
	 * Delete a activity with specified id from database.
	 * @param activityId id of the activity that is to be deleted
	 * @param context the context from which this method is called
	 */
	public static void deleteById(String activityId, Context context) {
		context.getContentResolver().delete(Activity2.contentUri, SELECTION_ACTIVITY_ID, new String[] { activityId });
	}
	
	/**
	 * Delete a activity with its message from database.
	 * @param activId - id of the activity that is to be deleted
	 * @param context the context from which this method is called
	 */
	public static void deleteWithMessages(String activId, Context context) {
		// The activity row is deleted before its messages, as two separate operations.
		context.getContentResolver().delete(Activity2.contentUri, SELECTION_ACTIVITY_ID, new String[] { activId });
		MessageDao.clearActivityMessages(activId, context);
	}

	public static int getNoDisturb(String actid, Context context) {
		// Returns 0 when there is no cursor or no matching row.
		int result = 0;
		
		Cursor cursor = context.getContentResolver().query(Activity2.contentUri, 
				Activity2.noDisturbProjection, SELECTION_ACTIVITY_ID, new String[] { actid }, null);

		if (cursor != null) {
			if (cursor.moveToNext()) {
				result = cursor.getInt(cursor.getColumnIndex("no_disturb"));
			}
			cursor.close();
		}

		return result;
	}
	
}
