/*
 * Shares a fixed set of parameters through TripDetailActivity's renrenPlatform when the view is
 * clicked. Every click reuses the params object given at construction.
 */
package net.jalrilix.phone.activity;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import net.jalrilix.phone.R;

class TripDetailShareClickListener implements View.OnClickListener{
	final TripDetailActivity activity;
	final Platform.ShareParams shareParams;

	TripDetailShareClickListener(
			TripDetailActivity tripDetailActivity, Platform.ShareParams shareParams) {
		super();
		this.activity = tripDetailActivity;
		this.shareParams = shareParams;
	}

	@Override
	public void onClick(View v) {
		activity.renrenPlatform.share(shareParams);
		// The toast is shown unconditionally, right after share returns.
		Toast.makeText(activity, R.string.toast_sharing, Toast.LENGTH_SHORT).show();
	}
}
