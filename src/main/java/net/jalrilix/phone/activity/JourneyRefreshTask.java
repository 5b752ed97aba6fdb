/*
 * Drives the journey list's pull-to-refresh. The background step waits four seconds and returns
 * the activity's cheeseNames array, and the UI step then notifies the adapter and ends the
 * refresh.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;

class JourneyRefreshTask extends AsyncTask<Void, Void, String[]> {
    final JourneyActivity activity;

    JourneyRefreshTask(JourneyActivity activity) {
        this.activity = activity;
    }

    protected void onDataLoaded(String[] result) {
        activity.adapter.notifyDataSetChanged();

        activity.journeyList.onRefreshComplete();
        super.onPostExecute(result);
    }

    protected String[] fetchData(Void... params) {
        try {
            // An interrupt cuts the wait short, and the array is still returned.
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            ;
        }
        return activity.cheeseNames;
    }

    @Override
    protected String[] doInBackground(Void... params) {
        return fetchData(params);
    }

    @Override
    protected void onPostExecute(String[] result) {
        onDataLoaded(result);
    }
}
