/*
 * Shows participants' avatars in a RecyclerView, with the first as a rounded image and the rest as
 * circular ones. getItemViewType marks position 0 as type 0, onCreateViewHolder inflates the
 * holder that matches the type, and onBindViewHolder casts by position using the same rule, so the
 * three must stay in step. Each image carries its participant's uid as its tag and sends taps to
 * this adapter, which opens the friend-info screen for any uid that DataCache.isOnlineUser does
 * not match.
 */
package net.jalrilix.phone.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.yactivity.protocol.Participant;

public class ParticipantAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

  private final Context context;
  private final Resources resources;
  private final ImageLoader imageLoader = ImageLoader.getInstance();

  /**
   * Public and mutable; callers fill it directly and must notify the adapter after changing it.
   */
  public final ArrayList<Participant> participants = new ArrayList<>();

  public Participant getParticipant(final int position) {
    return this.participants.get(position);
  }

  public ParticipantAdapter(final Context context) {
    this.context = context;
    this.resources = context.getResources();
  }

  @Override
  public int getItemCount() {
    return participants.size();
  }

  @Override
  public long getItemId(final int position) {
    // Item id equals the position.
    return position;
  }

  @Override
  public int getItemViewType(final int position) {
    return position == 0 ? 0 : 1;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    final Participant participant = participants.get(position);
    ImageView imageView = null;
    // Casts follow getItemViewType: position 0 always received a RoundedViewHolder.
    if (position == 0) {
      imageView = ((RoundedViewHolder)holder).image;
    } else {
      imageView = ((CircularViewHolder)holder).image;
    }
    if (!TextUtils.isEmpty(participant.icon)) {
      this.imageLoader.displayImage(ImageUtils.buildResizedUrl(participant.icon,
          resources.getDimensionPixelSize(R.dimen.dimen_participant_width),
          resources.getDimensionPixelSize(R.dimen.dimen_participant_width),
          90), imageView);
    } else {
      // Without an icon, any pending load on a recycled view is cancelled and the image cleared,
      // so a late download for an earlier participant cannot appear here.
      this.imageLoader.cancelDisplayTask(imageView);
      imageView.setImageDrawable(null);
    }
    // onClick reads this uid tag, which is replaced on every bind.
    imageView.setTag(participant.uid);
    imageView.setOnClickListener(this);
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
    // Clicks are matched by view id, so an image does nothing on tap unless its id is
    // key_circular_image.
    case R.id.key_circular_image:{
      final String uid = (String)v.getTag();
      if (uid != null) {
        final DataCache cache = DataCache.getInstance(context);
        // A uid for which isOnlineUser returns true opens nothing.
        if (!cache.isOnlineUser(uid)) {
          final Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          intent.putExtra("key_user_id", uid);
          intent.setClass(context, FriendInfoActivity.class);
          context.startActivity(intent);
        }
      }
    }
      break;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    if (viewType == 0) {
      // Inflating with a null parent drops the layout parameters declared on the XML root.
      final View view = View.inflate(context, R.layout.round_image_entry, null);
      return new RoundedViewHolder(view);
    } else {
      final View view = View.inflate(context, R.layout.circular_image_entry, null);
      return new CircularViewHolder(view);
    }
  }

}
