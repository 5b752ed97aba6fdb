/*
 * Adapts City items, which mix section headers and city rows, to a pinned-section ListView. The
 * state field picks the row type (1 for headers), and index maps a row to its section. Each
 * section City's flag holds the list position of that section's header, which gives SectionIndexer
 * its two-way lookup. getView binds only the city name and reuses a TextViewHolder for each row.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.City;

/**
 * 带有固定分组标题的城市列表适配器
 */
public class SectionedAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListAdapter {

	private final Context context;
	private final ArrayList<City> items;
	private final City[] sections;

	public SectionedAdapter(Context context, ArrayList<City> items, City[] sections) {
		this.context = context;
		this.items = items;
		this.sections = sections;
	}

	public City getItemAt(int position) {
		return this.items.get(position);
	}

	public City[] getSectionArray() {
		// Returns the array that was passed in, not a copy.
		return this.sections;
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// State must be 0 or 1 to match getViewTypeCount, because ListView recycles views by type.
		return getItemAt(position).state;
	}

	@Override
	public int getPositionForSection(int section) {
		// Sections past the end clamp to the last one: with 3 sections, a request for 5 returns
		// sections[2].flag.
		if (section >= this.sections.length) {
			section = this.sections.length - 1;
		}
		return this.sections[section].flag;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end clamp to the last row before its index is read.
		if (position >= getCount()) {
			position = getCount() - 1;
		}
		return getItemAt(position).index;
	}

	@Override
	public Object[] getSections() {
		return getSectionArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final City model = getItemAt(position);
		// Rows with state 1 use the header layout, whose root is the TextView; other rows find the
		// title inside city_list_item.
		if (model.state == 1) {
			TextViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.city_list_section_2, null);
				holder = new TextViewHolder();
				holder.title = (TextView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}
			holder.title.setText(model.cityName);
		} else {
			TextViewHolder holder = null;
			if (convertView == null) {
				convertView = View.inflate(this.context, R.layout.city_list_item, null);
				holder = new TextViewHolder();
				holder.title = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (TextViewHolder) convertView.getTag();
			}
			holder.title.setText(model.cityName);
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == 1;
	}

}
