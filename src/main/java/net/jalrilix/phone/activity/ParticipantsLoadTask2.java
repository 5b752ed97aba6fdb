/*
 * Loads an activity's participants off the main thread and pushes them into the two lists of the
 * owning ParticipantsActivity. onPreExecute shows a loading container and inflates it from the
 * stub on first use. doInBackground collects the user's friend ids from the content provider and
 * then reads the activity record. onPostExecute hides the container, sets the join button from the
 * record's parted flag and refills both lists. The callbacks write activity fields directly, so
 * only the background step may run off the main thread.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashSet;

import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.ParticipantModel;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Participant;
import net.jalrilix.phone.R;

final class ParticipantsLoadTask2 extends AsyncTask<Void, Void, Boolean> {
	private final Context context;
	private final String userId;

	/**
	 * Friend ids read from the provider. The set is filled and read only in the background step,
	 * where it marks matching participants as expanded.
	 */
	private final HashSet<String> friendIds = new HashSet<String>();

	/**
	 * Activity record loaded in the background. It stays null when loading fails, and then
	 * applyResult leaves the buttons and lists untouched.
	 */
	private ActivityRecord result;

	final ParticipantsActivity activity;
	private final ArrayList<ParticipantModel> activeParticipants = new ArrayList<ParticipantModel>();
	private final ArrayList<ParticipantModel> inactiveParticipants = new ArrayList<ParticipantModel>();

	public ParticipantsLoadTask2(ParticipantsActivity activity, Context context, String userId) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.container != null) {
			if (activity.container.getVisibility() != View.VISIBLE) {
				activity.container.setVisibility(View.VISIBLE);
			}
		} else if (activity.emptyStub != null) {
			// The container is inflated from the stub only once. Later runs find
			// activity.container already set and just make it visible again.
			activity.container = (LinearLayout) activity.emptyStub.inflate();
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadParticipants(params);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		applyResult(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (activity.container != null && activity.container.getVisibility() != View.GONE) {
			activity.container.setVisibility(View.GONE);
			activity.container.startAnimation(activity.animation);
		}
	}

	protected Boolean loadParticipants(Void... params) {
		// With an empty user id no friend query runs, so no participant is marked expanded.
		if (!TextUtils.isEmpty(userId)) {
			Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.friendIdProjection,
					"fd_user_id=? AND fd_state=3",
					new String[] { userId }, null);
			if (cursor != null) {
				// The isCancelled check ends the scan early, and the cursor is still closed
				// afterwards.
				while (!isCancelled() && cursor.moveToNext()) {
					String friendId = cursor.getString(0);
					if (!TextUtils.isEmpty(friendId)) {
						friendIds.add(friendId);
					}
				}
				cursor.close();
			}
		}

		result = ActivityDao.loadById(activity.activityId, context);
		if (result == null) {
			return false;
		}
		// Splits participants by person number. When NumberUtils.getCount returns more than zero
		// the participant goes to the active list; otherwise it goes to the inactive list.
		for (Participant participant : result.activity.part) {
			ParticipantModel participantModel = new ParticipantModel();
			participantModel.copyFrom(participant);
			if (friendIds.contains(participantModel.uid)) {
				participantModel.expanded = true;
			}
			if (NumberUtils.getCount(participantModel.personNumber) > 0) {
				activeParticipants.add(participantModel);
			} else {
				inactiveParticipants.add(participantModel);
			}
		}

		return true;
	}

	protected void applyResult(Boolean result) {
		super.onPostExecute(result);
		// Hides the loading container with the activity's animation whether or not loading
		// succeeded.
		if (activity.container != null && activity.container.getVisibility() != View.GONE) {
			activity.container.setVisibility(View.GONE);
			activity.container.startAnimation(activity.animation);
		}
		if (this.result != null) {
			activity.activityRecord = this.result;
			// A parted value of 0 shows the button as follow. A value of 1 shows it as enroll and
			// also sets the label used while it is disabled. Any other value leaves the button as
			// it was.
			if (this.result.parted == 0) {
				if (activity.joinButton != null) {
					activity.joinButton.setText(R.string.follow);
					activity.joinButton.setVisibility(View.VISIBLE);
				}
			} else if (this.result.parted == 1) {
				if (activity.joinButton != null) {
					activity.joinButton.setText(R.string.enroll);
					activity.joinButton.setVisibility(View.VISIBLE);
					activity.disabledLabelRes = R.string.enrolling;
				}
			}
			// The activity's lists are cleared and refilled in place rather than replaced, and
			// each adapter that exists is told to redraw.
			activity.adminItems.clear();
			activity.adminItems.addAll(activeParticipants);
			if (activity.adminAdapter != null) {
				activity.adminAdapter.notifyDataSetChanged();
			}
			activity.memberItems.clear();
			activity.memberItems.addAll(inactiveParticipants);
			if (activity.memberAdapter != null) {
				activity.memberAdapter.notifyDataSetChanged();
			}
		}
	}
}
