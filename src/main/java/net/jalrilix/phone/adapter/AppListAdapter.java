/*
 * Feeds a ListView one row per installed-application record, showing the icon and label fetched
 * through the package manager. getView inflates a row only when none is recycled, caches its child
 * views in an AppViewHolder stored as the view's tag, and reads that tag back on recycled rows
 * instead of searching the layout again.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

import net.jalrilix.phone.R;

public class AppListAdapter extends BaseAdapter {

  private final Context context;
  /**
   * Held by reference and not copied, so callers who change the list must call
   * notifyDataSetChanged before the list redraws.
   */
  private final List<ApplicationInfo> apps;

  public ApplicationInfo getApp(final int position) {
    return apps.get(position);
  }

  public AppListAdapter(final Context context, final List<ApplicationInfo> apps) {
    this.context = context;
    this.apps = apps;
  }

  @Override
  public int getCount() {
    return apps.size();
  }

  @Override
  public Object getItem(final int position) {
    return getApp(position);
  }

  @Override
  public long getItemId(final int position) {
    // The position doubles as the row id, so ids shift whenever entries are inserted or removed.
    return position;
  }

  @Override
  public View getView(final int position, View view, final ViewGroup parent) {
    AppViewHolder holder = null;
    if (view == null) {
      view = View.inflate(context, R.layout.app_list_entry, null);
      holder = new AppViewHolder();
      holder.icon = (ImageView)view.findViewById(R.id.key_circular_image);
      holder.label = (TextView)view.findViewById(R.id.key_app_label);
      holder.summary = (TextView)view.findViewById(R.id.key_app_summary);
      holder.flipper = (ViewFlipper)view.findViewById(R.id.key_action_flipper);
      holder.button = (Button)view.findViewById(R.id.key_install_button);
      view.setTag(holder);
    } else {
      // A recycled view was inflated and tagged by the branch above, so its tag is the holder.
      holder = (AppViewHolder)view.getTag();
    }
    final ApplicationInfo app = apps.get(position);
    // Icon and label are loaded synchronously from the package manager on every bind.
    holder.icon.setImageDrawable(app.loadIcon(context.getPackageManager()));
    holder.label.setText(app.loadLabel(context.getPackageManager()));
    return view;
  }

}
