/*
 * Loads the trip record by tripId on a background thread. On the main thread it stores the record
 * on the host, wraps its activity in a new Activity.Builder, fills in defaults for missing fields
 * and calls refreshViews. onPreExecute shows the loading container, inflating it from stub the
 * first time, and both onPostExecute and onCancelled hide it.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;

import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;

final class TripManageLoadTask extends AsyncTask<Void, Void, ActivityRecord>{

    final TripManageActivity activity;

    TripManageLoadTask(TripManageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected ActivityRecord doInBackground(Void... params) {
        return ActivityDao.loadById(this.activity.tripId, activity);
    }

    @Override
    protected void onPostExecute(ActivityRecord rst) {
        super.onPostExecute(rst);
        if(this.activity.container != null){
            if(this.activity.container.getVisibility() != View.GONE){
                this.activity.container.setVisibility(View.GONE);
            }
        }
        // The record's activity is read on the next line, so the load must have found the trip.
        this.activity.tripRecord = rst;
        this.activity.activityBuilder = new Activity.Builder(this.activity.tripRecord.activity);
        Logger.debug("yq", "TripManageActivity -> OnCreate, Activity info from db => " + this.activity.tripRecord.activity);
        // Fill in defaults for fields the stored trip does not have yet
        if (this.activity.activityBuilder.act_t == null) {
            this.activity.activityBuilder.act_t(TimeUtils.currentTimeMillis() / 1000L);
        }
        if (this.activity.activityBuilder.duration == null) {
            this.activity.activityBuilder.duration(86400);
        }
        if (this.activity.activityBuilder.person_u == null) {
            this.activity.activityBuilder.person_u(10);
        }
        if (this.activity.activityBuilder.estimate == null) {
            this.activity.activityBuilder.estimate(200.0);
        }

        // Called after the defaults are set so the views show them and not empty fields.
        this.activity.refreshViews();
    }
    @Override
    protected void onCancelled() {
        super.onCancelled();
        if(this.activity.container != null){
            if(this.activity.container.getVisibility() != View.GONE){
                this.activity.container.setVisibility(View.GONE);
            }
        }
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(this.activity.container != null) {
            if(this.activity.container.getVisibility() != View.VISIBLE) {
                this.activity.container.setVisibility(View.VISIBLE);
            }
        }else{
            if(this.activity.stub != null){
                // The stub is inflated only once; later runs only toggle the inflated container's
                // visibility.
                this.activity.container = (LinearLayout) this.activity.stub.inflate();
            }
        }
    }
}
