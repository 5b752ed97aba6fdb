package net.jalrilix.phone.fragment;

import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform.ShareParams;

import net.jalrilix.phone.R;

class ShareClickListener implements View.OnClickListener {

	final ActivityFragment fragment;
	final ShareParams shareParams;
	
	ShareClickListener(ActivityFragment fragment,
			ShareParams shareParams) {
		this.fragment = fragment;
		this.shareParams = shareParams;
	}
	
	@Override
	public void onClick(View v) {
		// fragment.platform is set in onCreate. The result comes back through the fragment's
		// PlatformActionListener callbacks; the toast only reports that sharing has started.
		fragment.platform.share(shareParams);
        Toast.makeText(fragment.getActivity(), R.string.sharing,  Toast.LENGTH_SHORT).show();
	}

}
