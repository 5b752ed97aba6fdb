/*
 * Loads the trip's ActivityRecord from the local database on a background thread. When no record
 * is stored, it sends request 322 with a GetActivPacket through the host, and TripDetailHandler
 * fills the screen from the reply. On the main thread, a found record becomes the host's model and
 * drives the header image, detail view, description, title and join button.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.GetActivPacket;
import net.jalrilix.phone.R;

final class TripDetailLoadTask extends AsyncTask<Void, Void, ActivityRecord> {

    final TripDetailActivity activity;

    TripDetailLoadTask(TripDetailActivity act) {
        this.activity = act;
    }

    @Override
    protected ActivityRecord doInBackground(Void... params) {

        // Runs off the main thread, so only the database read and the request are done here.
        ActivityRecord act = ActivityDao.loadById(activity.activityId, activity);

        Logger.debug("yq", "TripDetailActivity -> doInBackground, get activity info from db => " + act);

        // Not stored locally yet, so ask the server for it
        if (act == null) {
            Bundle btmp = new Bundle();
            GetActivPacket gapkt = new GetActivPacket.Builder().actid(activity.activityId).build();
            btmp.putByteArray("key_data", gapkt.toByteArray());
            // The request is sent from the background thread, and null is still returned, so
            // onPostExecute leaves the views for the handler to fill.
            activity.sendMessage(322, btmp);
        }

        return act;
    }

    @Override
    protected void onPostExecute(ActivityRecord activityRecord) {
        super.onPostExecute(activityRecord);
        // Assigned even when null, replacing any model already set.
        activity.activityModel = activityRecord;
        if (activityRecord != null) {
            String headImgUrl = ImageUtils.buildQualityUrl(activity.activityModel.activity.image, 90);
            activity.imageLoader.displayImage(headImgUrl, activity.headerImage);

            activity.fillDetailView();
            activity.loadDescription();
            activity.titleText.setText(activity.activityModel.activity.title);
            // Same rule as TripDetailHandler: parted 0 shows follow, 1 shows enroll, and any other
            // value leaves the button untouched.
            if (activityRecord.parted == 0) {
                activity.joinButton.setText(R.string.follow);
                activity.joinButton.setVisibility(View.VISIBLE);
            } else if (activityRecord.parted == 1) {
                activity.joinButton.setText(R.string.enroll);
                activity.joinButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
