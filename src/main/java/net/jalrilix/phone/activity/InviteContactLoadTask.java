/*
 * Builds the sectioned friend list for the invite-contacts screen. onPreExecute seeds the
 * already-invited ids from the activity and shows the loading header. The background step adds the
 * activity's participants to those ids, queries the friends that match the keyword and sorts them.
 * It then inserts a header entry whenever the caption initial changes and skips anyone already
 * invited. On the UI thread, the invited ids are merged back, the header-only list becomes
 * allFriends, and the screen either swaps in a new adapter or shows its empty state. Cancellation
 * skips the merge.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import net.jalrilix.phone.adapter.FriendSelectAdapter;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.FriendComparator;
import net.jalrilix.yactivity.protocol.Participant;

/**
 * 邀请会员加载任务
 */
final class InviteContactLoadTask extends AsyncTask<Void, Void, Boolean> {
    final InviteContactActivity activity;

    /**
     * Header entries only, one per caption initial; these become the activity's allFriends array.
     */
    private final ArrayList<Friend> friends = new ArrayList<Friend>();
    /**
     * Headers and contacts interleaved in display order; this is the list the adapter shows.
     */
    private final ArrayList<Friend> friendsWithHeaders = new ArrayList<Friend>();
    /**
     * Ids to leave out of the list: the activity's existing invitedIds plus every participant uid
     * of the stored activity.
     */
    private final HashSet<String> loadedInvitedIds = new HashSet<String>();
    private final Context context;
    private final String keyword;

    public InviteContactLoadTask(InviteContactActivity activity, Context context, String key) {
        this.activity = activity;
        this.context = context;
        keyword = key;
    }

    protected Boolean loadFriends(Void... params) {
        boolean result = true;
        // The local ActivityRecord shadows the activity field, so this.activity is needed for the
        // screen's id. A missing record only means that no participant ids are added.
        ActivityRecord activity = ActivityDao.loadById(this.activity.activityId, context);
        String participantId;
        if (activity != null) {
            List<Participant> participants = activity.activity.part;
            for (Participant participant : participants) {
                participantId = participant.uid;
                if (!TextUtils.isEmpty(participantId)) {
                    loadedInvitedIds.add(participantId);
                }
            }
        }

        ArrayList<Friend> sortedList;
        // With a null keyword no query runs and the lists stay empty, so the screen shows its
        // empty state.
        if (keyword != null) {
            Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.fullProjection,
                    "fd_user_id=?", new String[] {keyword}, "fd_nick_name_pinyin ASC");
            if (cursor != null) {
                sortedList = new ArrayList<Friend>();
                // Reading stops at the end of the cursor or as soon as the task is cancelled; rows
                // that Friend.fromCursor returns null for are dropped.
                while (!isCancelled()) {
                    if (!cursor.moveToNext()) {
                        break;
                    } else {
                        Friend contact = Friend.fromCursor(cursor);
                        if (contact != null) {
                            sortedList.add(contact);
                        }
                    }
                }
                Collections.sort(sortedList, new FriendComparator());
                cursor.close();

                // header starts at the zero char, so for any non-zero initial the first kept
                // contact opens section 0. For sorted contacts A1, A2 and B1, none of them
                // invited: header A gets section 0 and list position 0, A1 gets 0 and 1, A2 gets 0
                // and 2, header B gets 1 and 3, and B1 gets 1 and 4.
                char header = 0;
                int sectionIndex = -1;
                int listIndex = 0;
                for (Friend contact : sortedList) {
                    // Invited contacts are skipped before the header check, so a letter whose
                    // contacts are all invited gets no header.
                    if (loadedInvitedIds.contains(contact.friendId)) {
                        continue;
                    }
                    if (header != contact.getCaptionInitial()) {
                        header = contact.getCaptionInitial();
                        Friend friend = new Friend();
                        friend.sectionPosition = ++sectionIndex;
                        friend.listPosition = listIndex++;
                        // type 1 marks a header row; its nick name and its pinyin are both the
                        // initial letter.
                        friend.type = 1;
                        friend.nickName = String.valueOf(header);
                        friend.nickNamePinyin = friend.nickName;
                        friends.add(friend);
                        friendsWithHeaders.add(friend);
                    }
                    contact.sectionPosition = sectionIndex;
                    contact.listPosition = listIndex++;
                    friendsWithHeaders.add(contact);
                }
            }
        }

        return result;
    }

    protected void applyFriends(Boolean result) {
        super.onPostExecute(result);
        // The ids are merged only here, so ids gathered by a cancelled run never reach the
        // activity.
        activity.invitedIds.addAll(loadedInvitedIds);

        if (activity.headerLayout != null) {
            if (activity.headerLayout.getVisibility() != View.GONE) {
                activity.headerLayout.setVisibility(View.GONE);
            }
        }

        int size = friends.size();
        // Rebuilt on every run, even when the new search found nothing.
        activity.allFriends = new Friend[size];
        for (int position = 0; position < size; position++) {
            activity.allFriends[position] = friends.get(position);
        }
        // When nothing was found, the previous friends list is kept, the empty state is shown and
        // the invite button is hidden. A new list starts unchecked, so the selection starts empty.
        if (friendsWithHeaders.size() > 0) {
            activity.selectedIds.clear();
            activity.friends.clear();
            activity.friends.addAll(friendsWithHeaders);
            activity.adapter = new FriendSelectAdapter(context, activity.allFriends, activity.friends);
            activity.contactList.setAdapter(activity.adapter);
            if (activity.inviteButton != null) {
                if (activity.inviteButton.getVisibility() != View.VISIBLE) {
                    activity.inviteButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (activity.emptyStateLayout != null) {
                if (activity.emptyStateLayout.getVisibility() != View.VISIBLE) {
                    activity.emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }
            if (activity.inviteButton != null) {
                if (activity.inviteButton.getVisibility() != View.GONE) {
                    activity.inviteButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return loadFriends(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyFriends(result);
    }

    /**
     * onPostExecute does not run after cancellation, so this only hides the header and makes the
     * empty state invisible, which keeps its layout space, rather than gone.
     */
    protected void onCancelled() {
        super.onCancelled();
        if (activity.headerLayout != null) {
            if (activity.headerLayout.getVisibility() != View.GONE) {
                activity.headerLayout.setVisibility(View.GONE);
            }
        }
        if (activity.emptyStateLayout != null) {
            if (activity.emptyStateLayout.getVisibility() != View.INVISIBLE) {
                activity.emptyStateLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    protected void onPreExecute() {
        super.onPreExecute();
        loadedInvitedIds.addAll(activity.invitedIds);

        if (activity.headerLayout != null) {
            if (activity.headerLayout.getVisibility() != View.VISIBLE) {
                activity.headerLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // The stub is inflated only while no header layout exists; the inflated layout is then
            // kept as headerLayout for later runs.
            if (activity.emptyViewStub != null) {
                LinearLayout inflatedLayout = (LinearLayout) activity.emptyViewStub.inflate();
                activity.headerLayout = inflatedLayout;
            }
        }
        if (activity.emptyStateLayout != null) {
            if (activity.emptyStateLayout.getVisibility() != View.GONE) {
                activity.emptyStateLayout.setVisibility(View.GONE);
            }
        }
    }
}
