/*
 * Shows cities as one-line rows with the city name and exposes a filter for search. The items list
 * is shared with ItemFilter, which replaces its contents when results are published, so getCount
 * and getView always reflect the latest query.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.City;

public class SearchAdapter extends BaseAdapter implements Filterable {
	/**
	 * Package-visible so ItemFilter can clear and refill it; the adapter itself never changes it.
	 */
	final ArrayList<City> items;
	private final Context context;
	private ItemFilter filter;

	public SearchAdapter(Context context, ArrayList<City> items) {
		this.context = context;
		this.items = items;
	}

	public City getEntry(int pos) {
		return items.get(pos);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Filter getFilter() {
		if (null == filter) {
			// Created once and reused, so its first-call snapshot of all cities lasts across
			// queries.
			filter = new ItemFilter(this, items);
		}
		return filter;
	}

	@Override
	public Object getItem(int pos) {
		return getEntry(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		City city = getEntry(pos);
		SectionTitleHolder holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.view_city, null);
			holder = new SectionTitleHolder();
			holder.title = (TextView) view.findViewById(R.id.tv_section_title);
			view.setTag(holder);
		} else {
			holder = (SectionTitleHolder) view.getTag();
		}
		holder.title.setText(city.cityName);
		return view;
	}
}
