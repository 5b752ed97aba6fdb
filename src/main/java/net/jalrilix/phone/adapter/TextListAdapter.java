/*
 * Shows OptionItem values as single-text rows and marks the row at selectedPosition as selected. A
 * null entries list acts as empty for getCount and getEntry. Rows are reused through a
 * TextViewHolder2 tag.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.OptionItem;

public class TextListAdapter extends BaseAdapter {
	private final ArrayList<OptionItem> entries;
	private final Context context;
	
	/**
	 * Compared with each row's position in getView; callers must notify the adapter after changing
	 * it for the highlight to move.
	 */
	public int selectedPosition = 0;

	public TextListAdapter(Context context, ArrayList<OptionItem> entries) {
		this.context = context;
		this.entries = entries;
	}

	public OptionItem getEntry(int pos) {
		return (null == entries) ? null : entries.get(pos);
	}

	@Override
	public int getCount() {
		return (null == entries) ? 0 : entries.size();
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
		TextViewHolder2 holder = null;
		if (view == null) {
			view = View.inflate(context, R.layout.view_single_text_entry, null);
			holder = new TextViewHolder2();
			holder.text = (TextView) view
					.findViewById(R.id.tv_text_entry_content);
			view.setTag(holder);
		} else {
			holder = (TextViewHolder2) view.getTag();
		}

		// A null option leaves the text from the view's previous row in place, because the text is
		// set only when the option is non-null.
		OptionItem option = entries.get(pos);
		if (option != null) {
			holder.text.setText(option.value);
		}
		holder.text.setSelected(selectedPosition == pos);
		return view;
	}

}
