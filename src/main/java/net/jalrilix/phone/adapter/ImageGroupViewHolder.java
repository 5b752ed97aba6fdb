/*
 * Caches a group row's cover view, its FlowLayout and the thumbnail views added so far.
 */
package net.jalrilix.phone.adapter;

import android.widget.ImageView;

import java.util.ArrayList;

import net.jalrilix.phone.layout.FlowLayout;

final class ImageGroupViewHolder {
	ImageView image;
	FlowLayout imageLayout;
	ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
}
