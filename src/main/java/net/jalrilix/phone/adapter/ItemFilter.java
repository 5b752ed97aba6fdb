/*
 * Filters a SearchAdapter's cities by a query, matching the city name, pinyin name or area code.
 * performFiltering runs off the UI thread against a snapshot of the source list taken on the first
 * call. publishResults then replaces the contents of the adapter's items and notifies the list.
 * The source list passed in is the adapter's own items list, which publishResults clears.
 */
package net.jalrilix.phone.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;

import net.jalrilix.phone.model.City;

final class ItemFilter extends Filter {
	final SearchAdapter owner;
	private ArrayList<City> cachedItems = null;
	private final Object lock = new Object();
	private ArrayList<City> sourceItems;

	public ItemFilter(SearchAdapter o, ArrayList src) {
		super();
		owner = o;
		sourceItems = src;
	}

	@Override
	protected FilterResults performFiltering(CharSequence prefix) {
		// Initiate our results object
		FilterResults results = new FilterResults();
		// We implement here the filter logic
		if (cachedItems == null) {
			synchronized (lock) {
				cachedItems = new ArrayList<City>(sourceItems);
			}
		}
		if (prefix == null || prefix.length() == 0) {
			// No filter implemented we return all the list
			synchronized (lock) {
				ArrayList<City> list = new ArrayList<City>(cachedItems);
				results.values = list;
				results.count = list.size();
			}
		} else {
			// We perform filtering operation
			String prefixString = prefix.toString().toLowerCase();

			final ArrayList<City> values = cachedItems;
			final int count = values.size();

			final ArrayList<City> newValues = new ArrayList<City>(count);

			for (int i = 0; i < count; i++) {
				final City city = values.get(i);
				final String ch = city.cityName;
				final String pinyin = city.pinyinName;
				final String area = city.areaCode;
				// The else-if chain adds each city at most once. Only the pinyin name is
				// lowercased before comparing; for example, the query "Bei" becomes "bei" and
				// matches the pinyin "Beijing".
				if (!TextUtils.isEmpty(ch) && ch.contains(prefixString)) {
					newValues.add(city);
				} else if (!TextUtils.isEmpty(pinyin) && pinyin.toLowerCase().contains(prefixString)) {
					newValues.add(city);
				} else if (!TextUtils.isEmpty(area) && area.contains(prefixString)) {
					newValues.add(city);
				}
			}

			// Set and return
			results.values = newValues;
			results.count = newValues.size();
		}

		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		// NOTE: this function is *always* called from the UI thread.
		sourceItems = (ArrayList<City>) results.values;
		owner.items.clear();
		owner.items.addAll(sourceItems);
		// With zero matches the adapter is invalidated instead of refreshed.
		if (results.count > 0) {
			owner.notifyDataSetChanged();
		} else {
			owner.notifyDataSetInvalidated();
		}
	}

}
