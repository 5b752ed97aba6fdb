/*
 * Feeds a pinned-section list with one flat sequence of ClubListItem entries, each either a club
 * row or a section header. Club rows report view type 0 and use grid_item_club_list; headers
 * report type 1 and use grid_item_club_list_header. isItemViewTypePinned marks type 1, the header
 * type, as the pinned one. The separate section list answers the SectionIndexer lookups: each
 * section entry records the flat position where its section starts, and each flat entry records
 * its section. Club covers are requested through the shared ImageLoader at a cropped size read
 * from resources.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView.PinnedSectionListAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Club;

public class ClubListAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionListAdapter {

    private final ImageLoader imageLoader;
    private final Context context;
    /**
     * Flat row list that includes the header entries. Both lists are used without null checks, so
     * they must be non-null.
     */
    private final ArrayList<ClubListItem> clubs;
    private final ArrayList<ClubListItem> sections;
    /**
     * Pixel sizes passed to ImageUtils.buildCroppedUrl, so each cover is requested at the cell's
     * dimensions.
     */
    private final int imageWidth;
    private final int imageHeight;

    public ClubListAdapter(Context c, ArrayList<ClubListItem> clubs, ArrayList<ClubListItem> sections) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = c;
        this.clubs = clubs;
        this.sections = sections;
        this.imageWidth = c.getResources().getDimensionPixelOffset(R.dimen.default_page_club_image_item_width);
        this.imageHeight = c.getResources().getDimensionPixelOffset(R.dimen.default_page_club_image_item_height);
    }

    public ClubListItem getClub(int position) {
        return clubs.get(position);
    }

    @Override
    public int getCount() {
        return clubs.size();
    }

    @Override
    public Object getItem(int position) {
        return getClub(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_FIRST and TYPE_SECOND both map to view type 1, so header views are recycled only
        // into headers and club views only into club rows. This must stay in step with
        // getViewTypeCount returning 2.
        return getClub(position).type == ClubListItem.TYPE_ITEM ? 0 : 1;
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section is clamped to the last one. For example, with 2 sections a
        // request for section 5 returns sections.get(1).position. An empty section list gives
        // index -1 and throws, and negative input is not clamped.
        if(section >= sections.size()) {
            section = sections.size() - 1;
        }
        return sections.get(section).position;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions get the same clamp: with 10 entries, position 12 returns the section of entry
        // 9.
        if(position >= clubs.size()) {
            position = clubs.size() - 1;
        }
        return clubs.get(position).section;
    }

    @Override
    public Object[] getSections() {
        // Returns a new array holding the section entries themselves.
        return sections.toArray();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClubListItem wrapper = clubs.get(position);
        // A null entry is logged and null is returned in place of a row view.
        if(wrapper == null) {
            Logger.error("yq", String.format("ClubListAdapter->getView, position=%d, BUT item is null", position));
            return null;
        }
        Club club = wrapper.club;
        // Header branch: the header layout's root is itself the TextView, so it is cast directly
        // instead of searched. Reusing convertView as a header works because getItemViewType only
        // hands header views back to header positions.
        if(wrapper.type != ClubListItem.TYPE_ITEM) {
            ClubListViewHolder holder;
            if(convertView == null) {
                convertView = View.inflate(context, R.layout.grid_item_club_list_header, null);
                holder = new ClubListViewHolder();
                holder.titleText = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ClubListViewHolder) convertView.getTag();
            }
            // TYPE_FIRST gets the "hot" title and icon; every other header type, TYPE_SECOND
            // included, gets the "all" title and icon. The icon is drawn on the left only.
            if(wrapper.type == ClubListItem.TYPE_FIRST) {
                holder.titleText.setText(R.string.club_list_header_hot);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.club_header_icon_hot, 0, 0, 0);
            } else {
                holder.titleText.setText(R.string.club_list_header_all);
                holder.titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.club_header_icon_all, 0, 0, 0);
            }
        } else {
            ClubListViewHolder holder;
            if(convertView == null) {
                holder = new ClubListViewHolder();
                convertView = View.inflate(context, R.layout.grid_item_club_list, null);
                holder.coverImage = (ImageView) convertView.findViewById(R.id.image_club_cover);
                holder.titleText = (TextView) convertView.findViewById(R.id.text_club_title);
                holder.memberText = (TextView) convertView.findViewById(R.id.text_club_member_n);
                holder.activityText = (TextView) convertView.findViewById(R.id.text_club_activity_n);
                convertView.setTag(holder);
            } else {
                holder = (ClubListViewHolder) convertView.getTag();
            }
            // The cover URL is rebuilt and requested on every bind, so a recycled row loads this
            // club's image into its ImageView.
            imageLoader.displayImage(ImageUtils.buildCroppedUrl(club.image, imageWidth, imageHeight, 90), holder.coverImage);
            holder.titleText.setText(club.title);
            // The member and activity counts are concatenated into fixed text literals rather than
            // taken from string resources.
            holder.memberText.setText(club.member_n + "人已加入");
            holder.activityText.setText("已组织" + club.activ_n + "次活动");
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        // Every view type other than 0, which means only the header type 1, is pinned.
        return viewType != 0;
    }

}
