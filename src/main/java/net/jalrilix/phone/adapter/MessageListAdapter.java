/*
 * Binds Conversation2 models to message_item rows with an avatar, a display name, and either an
 * action button or a status line depending on the conversation type. The Context passed in must
 * also implement View.OnClickListener. It becomes the listener of every row's action button, and
 * the button's tag carries the row position so that listener can find the model through
 * getMessage. Avatars load through the shared ImageLoader at a square size read from resources.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.Conversation2;
import net.jalrilix.phone.util.ImageUtils;

public class MessageListAdapter extends BaseAdapter {

    private final ImageLoader imageLoader;
    private final Context context;
    private final Resources resources;
    /**
     * Used without null checks, so it must be non-null.
     */
    private final ArrayList<Conversation2> items;

    public MessageListAdapter(Context context, ArrayList<Conversation2> items) {
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        this.resources = context.getResources();
        this.items = items;
    }

    public Conversation2 getMessage(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.message_item, null);
            holder = new MessageViewHolder();
            holder.avatarImage = (ImageView) convertView.findViewById(R.id.image_avatar);
            holder.nameText = (TextView) convertView.findViewById(R.id.text_name);
            holder.timeText = (TextView) convertView.findViewById(R.id.text_time);
            holder.flipper = (ViewFlipper) convertView.findViewById(R.id.vf_message_status);
            holder.actionButton = (Button) convertView.findViewById(R.id.btn_action);
            // The listener is attached once, at inflation. A Context that does not implement
            // View.OnClickListener throws ClassCastException here.
            holder.actionButton.setOnClickListener((View.OnClickListener) context);
            holder.statusText = (TextView) convertView.findViewById(R.id.text_desc);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        Conversation2 model = items.get(position);
        // With an icon, the same logo_width dimension is passed for both width and height, so the
        // requested avatar is square.
        if(model.icon != null) {
            String url = ImageUtils.buildResizedUrl(model.icon, resources.getDimensionPixelSize(R.dimen.default_page_club_item_logo_width),
                    resources.getDimensionPixelSize(R.dimen.default_page_club_item_logo_width), 90);
            imageLoader.displayImage(url, holder.avatarImage);
        } else {
            // No icon: any pending load for this recycled ImageView is cancelled and its image
            // cleared, so a late result for an earlier row cannot land here.
            imageLoader.cancelDisplayTask(holder.avatarImage);
            holder.avatarImage.setImageDrawable(null);
        }
        // 展现姓名
        holder.nameText.setText(TextUtils.isEmpty(model.contact) ? (model.nick == null ? "" : model.nick) : model.contact);
        // Types 1 and 3 show the button (terminate or agree) and hide the status; types 2 and 4
        // hide the button and show a status text. Any other type changes neither view, so a
        // recycled row keeps its previous button and status state.
        switch (model.type) {
            case 1:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.button_terminate);
                holder.statusText.setVisibility(View.GONE);
                break;
            case 2:
                holder.actionButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.status_active_partaking);
                break;
            case 3:
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.button_agree);
                holder.statusText.setVisibility(View.GONE);
                break;
            case 4:
                holder.actionButton.setVisibility(View.GONE);
                holder.statusText.setVisibility(View.VISIBLE);
                holder.statusText.setText(R.string.club_apply_success);
                break;
        }
        // 处理按钮的Tag
        holder.actionButton.setTag(position);
        return convertView;
    }

}
