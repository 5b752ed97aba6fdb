/*
 * reads hot cities in a background AsyncTask from a JSON document saved in the default shared
 * preferences under key_home, turning each element of its hot_city array into a City with
 * City.fromJson. onPostExecute passes the result to showHotCities, which runs on the UI thread
 * after the list is filled.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import net.jalrilix.phone.model.City;
import net.jalrilix.phone.util.Logger;

final class HotCityLoadTask extends AsyncTask<Void, Void, Boolean> {
    final DestinationActivity activity;
    private final ArrayList<City> hotCities = new ArrayList<City>();
    private final Context context;
    private final SharedPreferences preferences;

    public HotCityLoadTask(DestinationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    protected Boolean loadHotCities(Void ...voids) {
        String home = preferences.getString("key_home", null);
        // with no saved document, or one without hot_city, the list stays empty and the task still
        // returns true
        if(null != home) {
            try {
                JSONObject array = new JSONObject(home);
                if(array.has("hot_city")) {
                    JSONArray cities = array.getJSONArray("hot_city");
                    final int length = cities.length();
                    for (int i = 0; i < length; ++i) {
                        City city = City.fromJson(cities.getJSONObject(i));
                        hotCities.add(city);
                    }
                }
            } catch(JSONException e) {
                Logger.error("yq", "can not get hot cities: " + e.getMessage());
            }
        }

        // the result is true in every case, so it does not tell whether any city was found
        return true;
    }

    protected void showHotCities(Boolean result) {
        super.onPostExecute(result);

        if(hotCities.size() > 0) {
            for(City city : hotCities) {
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadHotCities(voids);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showHotCities(result);
    }
}
