/*
 * Holds the views for both row kinds of FriendSectionAdapter2: divider rows fill only name, and
 * contact rows fill every field.
 */
package net.jalrilix.phone.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.github.siyamed.shapeimageview.RoundedImageView;

final class MixedViewHolder {

  RoundedImageView avatar;
  TextView name;
  ImageView badge;
  ViewFlipper flipper;
  TextView status;
  Button button;

}
