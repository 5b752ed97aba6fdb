/*
 * Shows a four-page swipeable introduction with a dot indicator, and the last page holds the enter
 * button. Pressing that button stores the value of JalriLix.getInstance().getCoreCount() under
 * "key_introduce" in the default shared preferences, closes this screen and opens MainActivity. A
 * back press closes the screen only when it comes within two seconds of the press that last showed
 * the exit hint; otherwise the hint is shown again.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.JalriLix;
import net.jalrilix.phone.adapter.ViewListPagerAdapter;
import net.jalrilix.phone.util.TimeUtils;

/**
 * 启动之后的向导页面
 */
public class IntroduceActivity extends Activity implements View.OnClickListener {

	private SharedPreferences sharedPreferences;
	private RelativeLayout enterLayout;
	private Button enterButton;
	private LayoutInflater layoutInflater;
	/**
	 * Set only when the exit hint is shown, so a second press within 2000 ms of that hint finishes
	 * the activity.
	 */
	private long lastBackPressTime;

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean bef = true;
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		// Action 1 and key code 4 are the platform's key-up and back-key values. These events are
		// consumed here and never reach super, so the default back handling does not run. Example:
		// a hint at 10000 and a press at 11500 is a gap of 1500, which finishes. A press at 13000
		// after a hint at 10000 shows the hint again.
		if (action == 1 && keyCode == 4) {
			long current = TimeUtils.getCurrentTime();
			if (current - this.lastBackPressTime > 2000) {
				Toast.makeText(this, R.string.activity_state_exit, 0).show();
				this.lastBackPressTime = current;
			} else {
				finish();
			}
		} else {
			bef = super.dispatchKeyEvent(event);
		}
		return bef;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.introduce_enter_button: {
			SharedPreferences.Editor editor = this.sharedPreferences.edit();
			// Saved with commit, which writes synchronously before the screen closes and
			// MainActivity starts.
			editor.putInt("key_introduce",
					JalriLix.getInstance().getCoreCount());
			editor.commit();

			// 进入主界面
			finish();
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduce);
		this.layoutInflater = (LayoutInflater) getSystemService("layout_inflater");
		this.sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		// The fourth page is inflated on its own so its enter button can be wired before the page
		// joins the pager's list.
		this.enterLayout = (RelativeLayout) this.layoutInflater.inflate(
				R.layout.introduce_4, null, false);
		this.enterButton = (Button) this.enterLayout
				.findViewById(R.id.introduce_enter_button);
		this.enterButton.setOnClickListener(this);

		// Order in this list is the swipe order, and both the adapter and the circle indicator
		// follow it.
		ArrayList<View> views = new ArrayList<View>();
		views.add(this.layoutInflater
				.inflate(R.layout.introduce_1, null, false));
		views.add(this.layoutInflater
				.inflate(R.layout.introduce_2, null, false));
		views.add(this.layoutInflater
				.inflate(R.layout.introduce_3, null, false));
		views.add(this.enterLayout);
		ViewListPagerAdapter localViewListPagerAdapter = new ViewListPagerAdapter(
				views);
		ViewPager localViewPager = (ViewPager) findViewById(R.id.introduce_pager);
		localViewPager.setAdapter(localViewListPagerAdapter);
		((CirclePageIndicator) findViewById(R.id.pager_indicator))
				.setViewPager(localViewPager);
	}
}
