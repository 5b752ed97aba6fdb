/*
 * Caches the seven child views of a travel row, all of which TravelAdapter fills on every bind.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import me.gujun.android.taggroup.TagGroup;

final class TravelViewHolder {

  ImageView cover;
  TextView title;
  TextView location;
  TextView duration;
  TagGroup tagGroup;
  TextView praiseCount;
  TextView abstractText;

}
