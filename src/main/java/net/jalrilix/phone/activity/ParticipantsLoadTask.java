/*
 * Builds the participant list of one activity in the background. It first collects the ids of the
 * current user's friends stored with state 3, then loads the record for activity.activityId and
 * splits its participants into two groups, each under its own header row. Headers have state 1 and
 * participants state 0. index and order grow by one for each model created in either pass.
 * onPostExecute hides the progress container and, if a record was loaded, fills
 * activity.memberItems with the two headers and activity.adminItems with all rows in order.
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

import net.jalrilix.phone.R;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.ParticipantModel;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.Participant;

final class ParticipantsLoadTask extends AsyncTask<Void, Void, Boolean> {
	
	/**
	 * Stays null when loading fails, and onPostExecute then skips replacing the lists.
	 */
	private ActivityRecord record;
	
	/** 
	 * ids of users who are already my friends
	 */
	private final HashSet<String> acceptedUserIds = new HashSet<String>();
	
	/** 
	 * participant data model
	 */
	private final ArrayList<ParticipantModel> items = new ArrayList<ParticipantModel>();
	
	/** 
	 * section header data model
	 */
	private final ArrayList<ParticipantModel> headers = new ArrayList<ParticipantModel>();

	final ParticAdminActivity activity;
	/** 
	 * context
	 */
	private final Context context;
	
	/** 
	 * current user id
	 */
	private final String userId;
	
	public ParticipantsLoadTask(ParticAdminActivity activity, Context context, String userId) {
		super();
		
		this.activity = activity;
		this.context = context;
		this.userId = userId;
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		
		//query accepted friends
		if(!TextUtils.isEmpty(userId)) {
			
			// An empty or null userId skips this query, so acceptedUserIds stays empty and no row
			// is marked expanded.
			Cursor cursor = context.getContentResolver().query(
					Friend2.contentUri, 
					Friend2.friendIdProjection, 
					"fd_user_id=? AND fd_state=3", 
					new String[] {userId}, 
					null);
			
			if(null != cursor) {
				// Checking isCancelled on each row stops reading early, and the cursor is still
				// closed.
				while(!isCancelled() && cursor.moveToNext()) {
					String id = cursor.getString(0);
					if(!TextUtils.isEmpty(id)) {
						acceptedUserIds.add(id);
					}
				}
				
				cursor.close();
			}
		}
		
		record = ActivityDao.loadById(activity.activityId, context);
		if(null == record) {
			return false;
		}
		
		// Example: participant A has a positive count and B does not. Header 0 comes first, then A
		// gets index 1 and B index 2 but B is not added. The second header gets 3, then A gets 4
		// but is not added and B gets 5. The list ends up as headers 0 and 3 with A at 1 and B at
		// 5.
		int index = 0;
		int order = 0;
		
		// add the first header
		ParticipantModel header = new ParticipantModel();
		header.index = index;
		header.order = order++;
		header.state = 1;
		String nick = context.getResources().getString(R.string.label_participant_header_part);
		header.nick = nick;
		headers.add(header);
		items.add(header);

		// add the participants with a positive count
		for (Participant participant : record.activity.part) {
			ParticipantModel p = new ParticipantModel();
			p.index = ++index;
			p.order = order++;
			p.state = 0;
			// The checks below read p.uid and p.personNumber after this copy.
			p.copyFrom(participant);

			// the current user
			if(userId.equals(p.uid)) {
				p.flagged = true;
			}

			// already my friend
			if(acceptedUserIds.contains(p.uid)) {
				p.expanded = true;
			}
			
			// The second pass tests the opposite (<= 0), so each participant is added in only one
			// of the two passes.
			if(NumberUtils.sign(p.personNumber) > 0) {
				items.add(p);
			}
		}

		
		// add the second header
		header = new ParticipantModel();
		header.index = ++index;
		header.order = order++;
		header.state = 1;
		nick = context.getResources().getString(R.string.label_participant_header_follow);
		header.nick = nick;
		headers.add(header);
		items.add(header);
		
		// add the participants whose count is not positive
		for (Participant participant : record.activity.part) {
			ParticipantModel p = new ParticipantModel();
			p.index = ++index;
			p.order = order++;
			p.state = 0;
			p.copyFrom(participant);

			// the current user
			if(userId.equals(p.uid)) {
				p.flagged = true;
			}

			// already my friend
			if(acceptedUserIds.contains(p.uid)) {
				p.expanded = true;
			}
			
			// Participants whose sign is zero or negative fall under the second header.
			if(NumberUtils.sign(p.personNumber) <= 0) {
				items.add(p);
			}
		}

		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		
		// The container is hidden with its animation whether or not loading succeeded.
		if(null != activity.container && activity.container.getVisibility() != View.GONE) {
			activity.container.setVisibility(View.GONE);
			activity.container.startAnimation(activity.animation);
		}
		
		if(null == record) {
			return;
		}
		
		// memberItems gets only the header models, while adminItems gets the headers with the
		// participants between them.
		activity.memberItems.clear();
		activity.memberItems.addAll(headers);
		
		activity.adminItems.clear();
		activity.adminItems.addAll(items);
		
		// we've got data
		if(null != activity.listAdapter) {
			activity.listAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		
		// dismiss progress
		if(null != activity.container && activity.container.getVisibility() != View.GONE) {
			activity.container.setVisibility(View.GONE);
			activity.container.startAnimation(activity.animation);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// show progress
		if(null != activity.container) {
			if(activity.container.getVisibility() != View.VISIBLE) {
				activity.container.setVisibility(View.VISIBLE);
			}
		} else if(null != activity.emptyStub) {
			// The first run inflates emptyStub into container, and later runs reuse it.
			activity.container = (LinearLayout) activity.emptyStub.inflate();
		}
	}
}
