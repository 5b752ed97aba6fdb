/*
 * loads every city row from the city content provider in a background AsyncTask, sorted by pinyin
 * name, and groups the rows under one synthetic header City for each first pinyin letter.
 * doInBackground hands off to loadCities, which fills three lists private to the task.
 * onPostExecute hands off to applyCities, which copies those lists into the owning
 * DestinationActivity's arrays and adapters on the UI thread. An AsyncTask instance executes only
 * once, so the lists are filled exactly once per task.
 */
package net.jalrilix.phone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import java.util.ArrayList;

import net.jalrilix.phone.adapter.SearchAdapter;
import net.jalrilix.phone.adapter.SectionedAdapter;
import net.jalrilix.phone.model.City;

final class CityLoadTask extends AsyncTask<Void, Void, Boolean> {
    final DestinationActivity activity;
    /**
     * one header City for each distinct first pinyin letter, in sort order; it becomes the section
     * array of the sectioned adapter
     */
    private final ArrayList<City> cityHeaders = new ArrayList<City>();
    /**
     * headers and cities interleaved in display order, with each header directly before its cities
     */
    private final ArrayList<City> allCities = new ArrayList<City>();
    /**
     * only real cities, no headers; this list feeds the search suggestions
     */
    private final ArrayList<City> matchedCities = new ArrayList<City>();
    private final Context context;

    public CityLoadTask(DestinationActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Boolean loadCities(Void ...voids) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(net.jalrilix.phone.database.City.contentUri,
                net.jalrilix.phone.database.City.fullProjection, null, null, "ct_pinyin_name ASC");
        if(null != cursor) {
            // index counts sections from -1 so the first header gets 0; type numbers every row
            // added to allCities; value starts at '\0' so the first city always opens a section
            int index = -1;
            int type = 0;
            char value = '\0';
            // cancelling stops the read early, and AsyncTask then calls onCancelled instead of
            // onPostExecute, so partial lists are never applied
            while(!isCancelled() && cursor.moveToNext()) {
                City city = City.fromCursor(cursor);
                if(null != city) {
                    // a new first pinyin letter starts a new section header
                    if(value != city.pinyinName.charAt(0)) {
                        value = city.pinyinName.charAt(0);

                        City header = new City();
                        // e.g. rows baoding, beijing, chengdu give header b (index 0, flag 0),
                        // baoding (0, 1), beijing (0, 2), header c (1, 3), chengdu (1, 4), so flag
                        // equals the row's position in allCities
                        header.index = ++index;
                        header.flag = type++;
                        header.state = 1;
                        header.cityName = String.valueOf(value);
                        header.pinyinName = header.cityName;

                        cityHeaders.add(header);
                        allCities.add(header);
                    }

                    city.index = index;
                    city.flag = type++;

                    allCities.add(city);
                    matchedCities.add(city);
                }
            }
            cursor.close();
        }
        return true;
    }

    protected void applyCities(Boolean result) {
        super.onPostExecute(result);

        final int length = cityHeaders.size();
        // copies the headers into a fresh array, replacing any previous section list
        activity.cities = new City[length];
        for(int i = 0; i < length; ++i) {
            activity.cities[i] = cityHeaders.get(i);
        }

        // clear then addAll keeps the same list instance that the adapter is given
        activity.results.clear();
        activity.results.addAll(allCities);

        activity.cityAdapter = new SectionedAdapter(context, activity.results, activity.cities);
        activity.listView.setAdapter(activity.cityAdapter);

        activity.suggestions.clear();
        if(null != matchedCities) {
            activity.suggestions.addAll(matchedCities);
        }
        // the suggestion adapter is created only once and bound to the search input if that
        // exists; later runs only refresh it, because suggestions was cleared and refilled in
        // place
        if(null == activity.suggestionAdapter) {
            activity.suggestionAdapter = new SearchAdapter(context, activity.suggestions);
            if(null != activity.searchInput) {
                activity.searchInput.setAdapter(activity.suggestionAdapter);
            }
        } else {
            activity.suggestionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return loadCities(voids);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyCities(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }
}
