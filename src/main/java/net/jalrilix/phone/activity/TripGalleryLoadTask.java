/*
 * Builds the gallery's image groups, one per sender, on a background thread and puts them into the
 * host's list on the main thread. onPreExecute shows the loading layout, inflating it from
 * emptyStub the first time, and hides the footer. doInBackground reads media messages for the
 * activity, for all senders or only userId, with 0 and 1000 as the paging arguments, and collects
 * image URLs per sender. onPostExecute hides the loading layout and either replaces items or shows
 * the footer when no group was built. Cancellation hides both layouts.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalrilix.phone.adapter.ImageGroup;
import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.yactivity.protocol.ObjectType;

final class TripGalleryLoadTask extends AsyncTask<Void, Void, Boolean>{

    final TripGalleryActivity activity;

    /**
     * Written only in doInBackground and read afterwards in onPostExecute; groups stay in the
     * order their senders first appear.
     */
    private final ArrayList<ImageGroup> senderGroups = new ArrayList<ImageGroup>();

    TripGalleryLoadTask(TripGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        //load media messages from database, grouped by sender
        ArrayList<ChattingMessage> mediaMessage = activity.userId == null ? MessageDao.loadMedia(ObjectType.OT_ACT.getValue(),
                activity.activityId, 0, 1000, activity) : MessageDao.loadMediaByPublisher(ObjectType.OT_ACT.getValue(),  activity.activityId,activity.userId, 0, 1000, activity);
        // Maps a sender id to its index in senderGroups so each sender gets one group; for
        // example, messages from A, B, A yield groups [A, B], with A holding the URLs of both its
        // messages.
        HashMap<String,Integer> senderToGroupIndex = new HashMap<String,Integer>();

        for(ChattingMessage msg : mediaMessage){
            ImageGroup group = null;
            String publisherId = msg.message.fromid;
            if(senderToGroupIndex.containsKey(publisherId)){
                int id = senderToGroupIndex.get(publisherId);
                group = senderGroups.get(id);
            }else{
                group = new ImageGroup();
                // Name, icon and nick come from the sender's first message seen; later messages
                // only add URLs.
                group.name = publisherId;
                group.imageUrl = msg.message.icon;
                group.subtitle = msg.message.nick;
                senderGroups.add(group);
                senderToGroupIndex.put(publisherId,senderGroups.size() -1);
            }

            // Only blog and image content add URLs. The group is created before this check, so a
            // sender with only other content still gets an empty group.
            if(msg.message.content.type == Message_Content.ContentType.CT_BLOG){
                if(msg.message.content.blog.image!=null && msg.message.content.blog.image.size() > 0 ){
                    group.imageUrls.addAll(msg.message.content.blog.image);
                }
            }else if(msg.message.content.type == Message_Content.ContentType.CT_IMAGE){
                if(msg.message.content.image!=null && msg.message.content.image.size() > 0 ){
                    group.imageUrls.addAll(msg.message.content.image);
                }
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean rst) {
        super.onPostExecute(rst);

        if(activity.contentLayout != null){
            if(activity.contentLayout.getVisibility() != View.GONE) {
                activity.contentLayout.setVisibility(View.GONE);
            }
        }
        // Any group counts, even one without URLs, so the footer shows only when no media message
        // was loaded.
        if(senderGroups.size() > 0){
            // Items are replaced only when there are groups; otherwise the previous items stay in
            // the list.
            activity.items.clear();
            activity.items.addAll(senderGroups);
            if(activity.adapter != null){
                activity.adapter.notifyDataSetChanged();
            }
        }else{
            if(activity.footerLayout != null && activity.footerLayout.getVisibility() != View.VISIBLE){
                activity.footerLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        // On cancel both the loading layout and the footer are hidden, so neither a spinner nor an
        // empty notice remains.
        if(activity.contentLayout != null){
            if(activity.contentLayout.getVisibility() != View.GONE) {
                activity.contentLayout.setVisibility(View.GONE);
            }
        }
        if(activity.footerLayout != null){
            if(activity.footerLayout.getVisibility() != View.GONE){
                activity.footerLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(activity.contentLayout != null){
            if(activity.contentLayout.getVisibility() != View.VISIBLE) {
                activity.contentLayout.setVisibility(View.VISIBLE);
            }
        }else{
            // The stub is inflated only when contentLayout is still null; later runs reuse the
            // inflated layout.
            if (this.activity.emptyStub != null) {
                activity.contentLayout = (LinearLayout) this.activity.emptyStub.inflate();
            }
        }
        if(activity.footerLayout != null && activity.footerLayout.getVisibility() != View.GONE){
            activity.footerLayout.setVisibility(View.GONE);
        }
    }
}
