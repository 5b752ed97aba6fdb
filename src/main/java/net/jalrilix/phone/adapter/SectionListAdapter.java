/*
 * Presents Keyword items as a pinned-section list. A Keyword with state 1 is a divider row and any
 * other state is a feature row; both kinds show the Keyword's text in a single label. The flat
 * sections list supplies the rows and sectionArray supplies the index: rank gives the row where a
 * section starts, and sortIndex gives the section a row belongs to. Both kinds of row share
 * SectionListViewHolder, which needs only that label.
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
import net.jalrilix.phone.model.Keyword;

public class SectionListAdapter extends BaseAdapter implements SectionIndexer,
        PinnedSectionListAdapter {
    private final Context context;
    /**
     * Holds every row, dividers and features alike, in display order; all position lookups index
     * into this list.
     */
    private final ArrayList<Keyword> sections;
    /**
     * The index that getSections returns; each entry's rank is the row where its section starts.
     */
    private final Keyword[] sectionArray;

    public SectionListAdapter(Context context, ArrayList<Keyword> sections, Keyword[] sectionArray) {
        this.context = context;
        this.sections = sections;
        this.sectionArray = sectionArray;
    }

    public Keyword getSection(int position) {
        return sections.get(position);
    }

    public Keyword[] getSectionItems() {
        return sectionArray;
    }

    @Override
    public int getCount() {
        return sections.size();
    }

    @Override
    public Object getItem(int position) {
        return getSection(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        Keyword section = getSection(position);
        // state doubles as the view type, so it must be 0 or 1 to fit a view-type count of 2.
        // getView uses the same value 1 to choose the divider layout.
        return section.state;
    }

    @Override
    public int getPositionForSection(int section) {
        // A section past the end is clamped to the last entry; with 6 sections, a request for 8
        // reads sectionArray[5]. An empty array would give the index -1.
        if (section >= sectionArray.length) {
            section = sectionArray.length - 1;
        }
        Keyword feature = sectionArray[section];
        return feature.rank;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions past the end are clamped to the last row, whose sortIndex is returned.
        if (position >= getCount()) {
            position = getCount() - 1;
        }
        Keyword collection = getSection(position);
        return collection.sortIndex;
    }

    @Override
    public Object[] getSections() {
        return getSectionItems();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Keyword section = getSection(position);
        SectionListViewHolder holder;
        if (section.state == 1) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_item_section_divider, null);
                holder = new SectionListViewHolder();
                // The divider layout's root is itself the TextView, so it is cast directly.
                holder.label = (TextView) convertView;
                convertView.setTag(holder);
            }
            else {
                holder = (SectionListViewHolder) convertView.getTag();
            }
        }
        else {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.list_item_feature, null);
                holder = new SectionListViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.label);
                convertView.setTag(holder);
            }
            else {
                holder = (SectionListViewHolder) convertView.getTag();
            }
        }

        // Runs for both kinds of row, since each holder keeps its TextView under label.
        holder.label.setText(section.text);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // Returns true only when the argument is 1, the state used for divider rows.
        if (position == 1) {
            return true;
        }
        return false;
    }
}
