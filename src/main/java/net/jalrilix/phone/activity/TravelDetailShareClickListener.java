package net.jalrilix.phone.activity;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;

import net.jalrilix.phone.R;

class TravelDetailShareClickListener implements View.OnClickListener{
	final TravelDetailActivity activity;
	final Platform.ShareParams shareParams;

	TravelDetailShareClickListener(
			TravelDetailActivity tripDetailActivity, Platform.ShareParams shareParams) {
		super();
		this.activity = tripDetailActivity;
		this.shareParams = shareParams;
	}

	@Override
	public void onClick(View v) {
		// Every click shares the same params object given at construction, through
		// platform, and then shows a sharing toast.
		activity.platform.share(shareParams);
		Toast.makeText(activity, R.string.toast_sharing, Toast.LENGTH_SHORT).show();
	}
}
