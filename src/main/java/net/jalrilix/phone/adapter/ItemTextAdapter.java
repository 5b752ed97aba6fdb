/*
 * Lists DetailItem models as rows of three text views: title, body and footer. Rows are inflated
 * from item_text only when none is recycled, with their views cached in an ItemTextViewHolder tag
 * and refilled on each bind. A null list shows no rows.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.DetailItem;

public class ItemTextAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<DetailItem> items;

    public ItemTextAdapter(Context context, ArrayList<DetailItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ItemTextViewHolder holder;
        if(convertView == null) {
            convertView = View.inflate(context, R.layout.item_text, null);
            holder = new ItemTextViewHolder();
            holder.titleText = (TextView) convertView.findViewById(R.id.text_title);
            holder.bodyText = (TextView) convertView.findViewById(R.id.text_body);
            holder.footerText = (TextView) convertView.findViewById(R.id.text_footer);
            convertView.setTag(holder);
        } else {
            holder = (ItemTextViewHolder) convertView.getTag();
        }
        // Entries are read without a null check, so each DetailItem must be non-null. All three
        // fields are set on every bind, so a recycled row never keeps an older item's text.
        DetailItem item = items.get(i);
        holder.titleText.setText(item.title);
        holder.bodyText.setText(item.body);
        holder.footerText.setText(item.footer);
        return convertView;
    }

}
