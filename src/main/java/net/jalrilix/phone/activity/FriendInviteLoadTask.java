/*
 * An AsyncTask that builds a sectioned list of the user's friends who can be invited to the club.
 * In the background it collects excluded ids (current members and the owner) and reads the user's
 * friend rows. It sorts them and puts a header row before each new caption initial, skipping
 * excluded friends. Headers go to friends, and headers plus friends go to listRows. On the UI
 * thread it then builds the adapter and switches between the list and invite button and the empty
 * layout. onPreExecute and onCancelled show and hide the footer and empty views around the load.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;

import net.jalrilix.phone.adapter.FriendSelectAdapter;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.FriendComparator;
import net.jalrilix.yactivity.protocol.ClubMember;

final class FriendInviteLoadTask extends AsyncTask<Void, Void, Boolean> {

	private final Context context;
	private final String userId;
	/**
	 * Header rows only; showFriends copies them into activity.friendArray for the adapter's
	 * sections.
	 */
	private final ArrayList<Friend> friends = new ArrayList<Friend>();
	/**
	 * Every row in display order, headers included.
	 */
	private final ArrayList<Friend> listRows = new ArrayList<Friend>();
	final ClubInviteMemberFromContactActivity activity;

	public FriendInviteLoadTask(ClubInviteMemberFromContactActivity activity, Context context, String userId) {
		this.activity = activity;
		this.context = context;
		this.userId = userId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return loadFriends(params);
	}

	protected Boolean loadFriends(Void... params) {
		// sectionPosition starts at -1 so the first header gets 0; listPosition counts every row,
		// headers included.
		int sectionPosition = -1, listPosition = 0;
		if (activity.memberPacket.member != null) {
			for (ClubMember clubMember : activity.memberPacket.member) {
				activity.disabledIds.add(clubMember.member.uid);
			}
			// The owner is excluded only when the member list is non-null.
			activity.disabledIds.add(activity.club.owner.uid);
		}
		// A null userId adds no rows, so showFriends shows the empty layout.
		if (userId != null) {
			Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.fullProjection,
					"fd_user_id=?", new String[] { userId }, "fd_nick_name_pinyin ASC");
			if (cursor != null) {
				ArrayList<Friend> fds = new ArrayList<Friend>();
				// Starts as the zero char, so the first friend normally opens a section.
				char captionInitial = Character.MIN_VALUE;
				// Cancelling stops reading rows; AsyncTask then calls onCancelled instead of
				// onPostExecute.
				while (isCancelled() == false && cursor.moveToNext()) {
					Friend friend = Friend.fromCursor(cursor);
					if (friend != null) {
						fds.add(friend);
					}
				}
				// Headers are emitted whenever the initial changes, so friends with the same
				// initial fall under one section only if this comparator keeps them adjacent.
				Collections.sort(fds, new FriendComparator());
				cursor.close();
				for (Friend fd : fds) {
					// Excluded friends are skipped before the header check, so an initial whose
					// friends are all excluded gets no header.
					if (activity.disabledIds.contains(fd.friendId)) {
						continue;
					}
					if (captionInitial != fd.getCaptionInitial()) {
						// start a new section header row for this initial
						captionInitial = fd.getCaptionInitial();
						Friend f = new Friend();
						// For example, Al, Amy and Bo give header A (0,0), Al (0,1), Amy (0,2),
						// header B (1,3) and Bo (1,4).
						f.sectionPosition = ++sectionPosition;
						f.listPosition = listPosition++;
						// Type 1 marks the row as a section header instead of a friend.
						f.type = 1;
						f.nickName = String.valueOf(captionInitial);
						f.nickNamePinyin = f.nickName;
						friends.add(f);
						listRows.add(f);
					}
					fd.sectionPosition = sectionPosition;
					fd.listPosition = listPosition++;
					listRows.add(fd);
				}
			}
		}
		return true;
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (activity.footerLayout != null) {
			if (activity.footerLayout.getVisibility() != View.GONE) {
				activity.footerLayout.setVisibility(View.GONE);
			}
		}
		if (activity.emptyLayout != null) {
			if (activity.emptyLayout.getVisibility() != View.INVISIBLE) {
				activity.emptyLayout.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		showFriends(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (activity.footerLayout != null) {
			if (activity.footerLayout.getVisibility() != View.VISIBLE) {
				activity.footerLayout.setVisibility(View.VISIBLE);
			}
		} else if (activity.emptyStub != null) {
			activity.footerLayout = (LinearLayout) activity.emptyStub.inflate();
		}
		if (activity.emptyLayout != null) {
			if (activity.emptyLayout.getVisibility() != View.GONE) {
				activity.emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs on the UI thread from onPostExecute. friendArray is rebuilt on every run, even when the
	 * list is empty.
	 */
	protected void showFriends(Boolean result) {
		super.onPostExecute(result);
		if (activity.footerLayout != null) {
			if (activity.footerLayout.getVisibility() != View.GONE) {
				activity.footerLayout.setVisibility(View.GONE);
			}
		}
		int size = friends.size();
		activity.friendArray = new Friend[size];
		for (int i = 0; i < size; i++) {
			activity.friendArray[i] = friends.get(i);
		}
		// If every friend is excluded or none exist, the empty layout is shown, the invite button
		// is hidden, and activity.friends keeps its previous contents.
		if (listRows.size() > 0) {
			activity.friends.clear();
			activity.friends.addAll(listRows);
			// A new adapter is created on each load, which replaces the one the list view had.
			activity.adapter = new FriendSelectAdapter(context, activity.friendArray, activity.friends);
			activity.listView.setAdapter(activity.adapter);
			if (activity.inviteButton != null) {
				if (activity.inviteButton.getVisibility() != View.VISIBLE) {
					activity.inviteButton.setVisibility(View.VISIBLE);
				}
			}
		} else {
			if (activity.emptyLayout != null) {
				if (activity.emptyLayout.getVisibility() != View.VISIBLE) {
					activity.emptyLayout.setVisibility(View.VISIBLE);
				}
			}
			if (activity.inviteButton != null) {
				if (activity.inviteButton.getVisibility() != View.GONE) {
					activity.inviteButton.setVisibility(View.GONE);
				}
			}
		}
	}
}
