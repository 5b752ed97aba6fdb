/*
 * Looks up one friend in the local Friend2 content provider in the background and hands the result
 * to FriendDetailActivity on the UI thread. The query matches the online user id and the given
 * friend id and keeps only the first row. When no row is found, or no user is online,
 * onPostExecute puts the friend id in a Bundle and passes it to activity.sendMessage under code
 * 208. That is the code under which FriendDetailHandler reads friend profiles.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;

import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.database.Friend2;
import net.jalrilix.phone.model.Friend;

final class FriendDetailLoadTask extends AsyncTask<Void, Void, Boolean>
{
    /**
     * Written by doInBackground and read in onPostExecute; it stays null when the lookup finds
     * nothing.
     */
    private Friend friend;
    private final Context context;
    private final String friendId;
    final FriendDetailActivity activity;
    
    public FriendDetailLoadTask(FriendDetailActivity act ,final Context ctx , final String fid)
    {
        super();
        this.activity = act;
        this.context = ctx;
        this.friendId = fid;
    }

    @Override
    protected Boolean doInBackground(Void... params)
    {
        // With no online user the query is skipped, leaving friend null so onPostExecute takes the
        // code 208 path.
        if(DataCache.getInstance(context).getOnlineUserId() != null) {
            final Cursor cursor = context.getContentResolver().query(Friend2.contentUri, Friend2.fullProjection, "fd_user_id=? AND fd_friend_id=?", new String[] {DataCache.getInstance(context).getOnlineUserId(), friendId}, null);
            if(cursor != null) {
                if(cursor.moveToNext()) {
                    friend = Friend.fromCursor(cursor);
                }
                
                cursor.close();
            }
        }
        
        // The return value carries no information; onPostExecute decides by whether friend was
        // set.
        return true;
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean objs)
    {
        super.onPostExecute(objs);
        
        if(friend != null)
            activity.showFriend(friend);
        else {
            // 从服务器加载
            final Bundle data = new Bundle();
            data.putString("key_user_id", friendId);
            data.putBoolean("key_friend", true);
            activity.sendMessage(208, data);
        }
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
    }
}
