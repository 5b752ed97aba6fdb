/*
 * Caches one app row's child views so AppListAdapter searches each inflated layout only once.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

final class AppViewHolder {

  ImageView icon;
  TextView label;
  TextView summary;
  ViewFlipper flipper;
  Button button;

}
