/*
 * Binds a list of MessageSummary items to rows showing an avatar, nickname, formatted time,
 * unread-count badge and preview text. getView inflates the row layout only when no recycled row
 * is passed in, and caches the row's child views in a BadgeViewHolder stored as the view's tag.
 * Recycled rows read that holder back instead of searching the layout again. The list given to the
 * constructor is kept by reference, not copied, and getCount and getItemAt read it without null
 * checks, so it must not be null.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeLinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.MessageSummary;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.TimeUtils;

/**
 * 带有Badge气泡的列表适配器实现。
 *
 */
public class BadgeListAdapter
        extends BaseAdapter {
    /**
     * Shared loader singleton; it loads each avatar asynchronously into the holder's ImageView.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /** 工作`Context`对象 */
    private final Context context;
    /** 用于存储展示数据的数组对象 */
    private final ArrayList<MessageSummary> items;
    /** 展示缩略图的尺寸（正方形边长像素） */
    private final int imageSize;


    /**
     * 构造方法。
     * @param context 依赖的`Context`对象。
     * @param items 用于生成列表的数据项数组。
     */
    public BadgeListAdapter(Context context, ArrayList<MessageSummary> items) {
        this.context = context;
        this.items = items;
        // Read once, in pixels, and used as both the width and the height of the resized avatar
        // URL.
        imageSize = context.getResources().getDimensionPixelSize(R.dimen.activity_icon_size);
    }


    public MessageSummary getItemAt(int position) {
        return items.get(position);
    }


    @Override
    public int getCount() {
        return items.size();
    }


    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }


    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when items are inserted or removed.
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        BadgeViewHolder holder;

        // Inflate your view.
        if (convertView == null) {
            view = View.inflate(context, R.layout.item_simple_text_with_badge, null);
            // Initialize view holder.
            holder = new BadgeViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.item_icon);
            holder.name = (TextView) view.findViewById(R.id.item_name);
            holder.time = (TextView) view.findViewById(R.id.item_time);
            holder.badge = (BGABadgeLinearLayout) view.findViewById(R.id.item_badge);
            holder.subtitle = (TextView) view.findViewById(R.id.item_subtitle);
            // Storing the holder as the tag lets the recycle branch below reuse these lookups.
            view.setTag(holder);
        } else {
            view = convertView;
            // A recycled row must have been inflated by this method, or the tag cast fails.
            holder = (BadgeViewHolder)view.getTag();
        }

        MessageSummary item = items.get(position);
        // Set user icon.
        imageLoader.displayImage(
                ImageUtils.buildResizedUrl(item.userIcon, imageSize,
                        imageSize, 90), holder.icon);
        // Set user nickname
        holder.name.setText(item.userNick);
        // Format time.
        holder.time.setText(TimeUtils.formatTime(item.freshTime * 1000L));
        // Update badge data.
        if (item.unreadNumber > 0) {
            // Only a positive count shows a badge; zero or a negative count hides it, which also
            // clears a badge left over from the recycled row's previous item.
            holder.badge.showTextBadge(Integer.toString(item.unreadNumber));
        } else {
            holder.badge.hideBadge();
        }
        // Text subtitle.
        holder.subtitle.setText(item.preview);

        return view;
    }
}
