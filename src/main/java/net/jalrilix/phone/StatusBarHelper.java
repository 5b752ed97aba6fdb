package net.jalrilix.phone;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Tints the area behind a translucent status bar: a view as tall as the status bar at the top of
 * the window's decor view, shown while enabled. While enabled the window's content starts below
 * it, as layouts that fit the system windows do.
 */
public class StatusBarHelper {
	private final View tintView;
	private final View contentView;

	public StatusBarHelper(Activity activity) {
		tintView = new View(activity);
		int height = 0;
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = activity.getResources().getDimensionPixelSize(resId);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		tintView.setLayoutParams(params);
		tintView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).addView(tintView);
		contentView = activity.findViewById(android.R.id.content);
	}

	public void setEnabled(boolean enabled) {
		tintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		contentView.setPadding(0, enabled ? tintView.getLayoutParams().height : 0, 0, 0);
	}

	public void setTintResource(int colorRes) {
		tintView.setBackgroundResource(colorRes);
	}
}
