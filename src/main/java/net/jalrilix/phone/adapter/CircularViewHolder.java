/*
 * RecyclerView holder whose root view is the circular image itself, so the constructor casts the
 * view instead of searching it.
 */
package net.jalrilix.phone.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.siyamed.shapeimageview.CircularImageView;

public final class CircularViewHolder extends RecyclerView.ViewHolder {

  public CircularImageView image;

  public CircularViewHolder(final View view) {
    super(view);
    this.image = (CircularImageView)view;
  }

}
