package net.jalrilix.phone.activity;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;

/**
 * Base of the dialog and picker screens: a plain Activity, with the same analytics calls as the
 * other base screens and no service binding.
 */
public class BaseNormalActivity extends Activity {

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}
}
