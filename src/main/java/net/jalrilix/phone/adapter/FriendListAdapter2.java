/*
 * Shows IndexedItem rows in a pinned-section list with two view types taken from each item's type
 * field: headers show a title in row_simple and are pinned, and items show an icon, label and
 * check box from row_image_text_check. itemArray holds one entry per section whose position field
 * gives that section's row, while each row's section field maps a position back to its section.
 * Both arrays are kept as passed in.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;

public class FriendListAdapter2 extends BaseAdapter implements SectionIndexer, PinnedSectionListAdapter {
	private final Context context;
	private final IndexedItem[] itemArray;
	private final ArrayList<IndexedItem> items;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	
	public FriendListAdapter2(Context context, IndexedItem[] itemArray, ArrayList<IndexedItem> items) {
		this.context = context;
		this.itemArray = itemArray;
		this.items = items;
	}
	
	public IndexedItem getItemAt(int position) {
		return this.items.get(position);
	}
	
	public IndexedItem[] getItemArray() {
		return this.itemArray;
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
		return getItemAt(position).type;
	}

	@Override
	public int getPositionForSection(int section) {
		// Section indices past the end clamp to the last entry, so with 4 sections a request for 9
		// reads itemArray[3]; an empty itemArray gives index -1 and an exception.
		int sec = (section >= itemArray.length ? itemArray.length - 1 : section);
		return itemArray[sec].position;
	}

	@Override
	public int getSectionForPosition(int position) {
		// Positions past the end clamp the same way, reading the section field of the last row.
		int pos = (position >= getCount() ? getCount() - 1 : position);
		return getItemAt(pos).section;
	}

	@Override
	public Object[] getSections() {
		return getItemArray();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		IndexedItem item = getItemAt(position);
		if (item.type == IndexedItem.TYPE_HEADER) {
			ImageTextCheckViewHolder holder;
			if (convertView == null) {
				view = View.inflate(this.context, R.layout.row_simple, null);
				holder = new ImageTextCheckViewHolder();
				// The root of row_simple is itself the title TextView, and headers fill only the
				// title field of the holder.
				holder.title = (TextView) view;
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ImageTextCheckViewHolder) view.getTag();
			}
			holder.title.setText(item.title);
		} else {
			ImageTextCheckViewHolder holder;
			if (convertView == null) {
				view = View.inflate(this.context, R.layout.row_image_text_check, null);
				holder = new ImageTextCheckViewHolder();

				holder.icon = (ImageView) view.findViewById(R.id.item_icon);
				holder.title = (TextView) view.findViewById(R.id.item_label);
				holder.checkBox = (CheckBox) view
						.findViewById(R.id.item_checked);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ImageTextCheckViewHolder) view.getTag();
			}

			// A null or empty URL falls back to the default drawable, and an empty title becomes
			// "", so a recycled row never keeps the previous item's image or label.
			if (!TextUtils.isEmpty(item.imageUrl)) {
				imageLoader.displayImage(item.imageUrl, holder.icon);
			} else {
				holder.icon.setImageResource(R.drawable.ic_discover_person);
			}
			if (!TextUtils.isEmpty(item.title)) {
				holder.title.setText(item.title);
			} else {
				holder.title.setText("");
			}
			// The check box only mirrors item.checked on each bind; no listener here writes its
			// state back to the item.
			holder.checkBox.setChecked(item.checked);
		}
		return view;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == IndexedItem.TYPE_HEADER;
	}

}
