/*
 * RecyclerView holder whose root view is the rounded image itself; ParticipantAdapter uses it for
 * the first participant.
 */
package net.jalrilix.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.siyamed.shapeimageview.RoundedImageView;

public final class RoundedViewHolder extends RecyclerView.ViewHolder {

  public RoundedImageView image;

  public RoundedViewHolder(final View view) {
    super(view);
    this.image = (RoundedImageView)view;
  }

}
