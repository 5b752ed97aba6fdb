/*
 * Lets the user pick one of three image modes with three switches that act as a radio group, and
 * shows and clears the image cache. onCreate loads UserSettings for the online user, then checks
 * and locks the switch for the saved imageMode. Turning another switch on locks it, slides the
 * other two off, unlocks them, and writes mode 0, 1 or 2 to GlobalState.count and to the user's
 * key_image_mode setting. ImageCacheSizeTask runs at start, and ImageCacheClearTask runs only when
 * ClearCacheActivity returns RESULT_OK.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.GlobalState;
import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.UserSettings;

public class ImageSettingsActivity extends BaseActivity implements View.OnClickListener,
	CompoundButton.OnCheckedChangeListener {
	private static final int REQUEST_CLEAR_CACHE = 0;
	
	String defaultLabel;
	
	private SharedPreferences prefs;
	
	private UserSettings imageSettings;
	
	TextView cacheSizeView;
	Button clearCacheButton;
	
	private SwitchButton firstModeSwitch;
	private SwitchButton secondModeSwitch;
	private SwitchButton thirdModeSwitch;
	
	private ImageButton backButton;
	
	private ImageCacheSizeTask loadTask;
	private ImageCacheClearTask clearTask;
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Any clear still running is cancelled before a new one starts.
		case REQUEST_CLEAR_CACHE:
			if (resultCode == RESULT_OK) {
				if (clearTask != null && !clearTask.isCancelled()) {
					clearTask.cancel(true);
				}
				clearTask = new ImageCacheClearTask(this, this);
				clearTask.execute();
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		// Each case acts only when its switch turns on, so switches slid off here cause no saves.
		// Disabling the switch just turned on stops the user from turning it off, which keeps
		// exactly one mode on.
		case R.id.image_mode_1:
			if (isChecked) {
				buttonView.setEnabled(false);
				if (secondModeSwitch != null) {
					if (secondModeSwitch.isChecked()) {
						secondModeSwitch.slideToChecked(false);
					}
					if (!secondModeSwitch.isEnabled()) {
						secondModeSwitch.setEnabled(true);
					}
					if (!secondModeSwitch.isFocusableInTouchMode()) {
						secondModeSwitch.setFocusableInTouchMode(true);
					}
				}
				if (thirdModeSwitch != null) {
					if (thirdModeSwitch.isChecked()) {
						thirdModeSwitch.slideToChecked(false);
					}
					if (!thirdModeSwitch.isEnabled()) {
						thirdModeSwitch.setEnabled(true);
					}
					if (!thirdModeSwitch.isFocusableInTouchMode()) {
						thirdModeSwitch.setFocusableInTouchMode(true);
					}
				}
				// The global value and the saved per-user setting both take the mode index, 0
				// here, 1 and 2 in the cases below.
				GlobalState.count = 0;
				String userId = DataCache.getInstance(this).getOnlineUserId();
				imageSettings.saveInt(this, userId, "key_image_mode", 0);
			}
			break;
			
		case R.id.image_mode_2:
			if (isChecked) {
				buttonView.setEnabled(false);
				if (firstModeSwitch != null) {
					if (firstModeSwitch.isChecked()) {
						firstModeSwitch.slideToChecked(false);
					}
					if (!firstModeSwitch.isEnabled()) {
						firstModeSwitch.setEnabled(true);
					}
					if (!firstModeSwitch.isFocusableInTouchMode()) {
						firstModeSwitch.setFocusableInTouchMode(true);
					}
				}
				if (thirdModeSwitch != null) {
					if (thirdModeSwitch.isChecked()) {
						thirdModeSwitch.slideToChecked(false);
					}
					if (!thirdModeSwitch.isEnabled()) {
						thirdModeSwitch.setEnabled(true);
					}
					if (!thirdModeSwitch.isFocusableInTouchMode()) {
						thirdModeSwitch.setFocusableInTouchMode(true);
					}
				}
				GlobalState.count = 1;
				String userId = DataCache.getInstance(this).getOnlineUserId();
				imageSettings.saveInt(this, userId, "key_image_mode", 1);
			}
			break;
			
		case R.id.image_mode_3:
			if (isChecked) {
				buttonView.setEnabled(false);
				if (firstModeSwitch != null) {
					if (firstModeSwitch.isChecked()) {
						firstModeSwitch.slideToChecked(false);
					}
					if (!firstModeSwitch.isEnabled()) {
						firstModeSwitch.setEnabled(true);
					}
					if (!firstModeSwitch.isFocusableInTouchMode()) {
						firstModeSwitch.setFocusableInTouchMode(true);
					}
				}
				if (secondModeSwitch != null) {
					if (secondModeSwitch.isChecked()) {
						secondModeSwitch.slideToChecked(false);
					}
					if (!secondModeSwitch.isEnabled()) {
						secondModeSwitch.setEnabled(true);
					}
					if (!secondModeSwitch.isFocusableInTouchMode()) {
						secondModeSwitch.setFocusableInTouchMode(true);
					}
				}
				GlobalState.count = 2;
				String userId = DataCache.getInstance(this).getOnlineUserId();
				imageSettings.saveInt(this, userId, "key_image_mode", 2);
			}
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_icon:
			finish();
			break;
			
		case R.id.clear_cache_button:
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ClearCacheActivity.class);
			startActivityForResult(intent, REQUEST_CLEAR_CACHE);
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_settings);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		defaultLabel = getResources().getString(R.string.string_image_settings);
		imageSettings = UserSettings.getInstance();
		// Settings are loaded for the online user before imageMode is read below.
		String userId = DataCache.getInstance(ImageSettingsActivity.this).getOnlineUserId();
		imageSettings.loadSettings(ImageSettingsActivity.this, userId);
		backButton = (ImageButton)findViewById(R.id.nav_icon);
		backButton.setOnClickListener(this);
		firstModeSwitch = (SwitchButton)findViewById(R.id.image_mode_1);
		firstModeSwitch.setOnCheckedChangeListener(this);
		firstModeSwitch.highlightDisable();
		secondModeSwitch = (SwitchButton)findViewById(R.id.image_mode_2);
		secondModeSwitch.setOnCheckedChangeListener(this);
		secondModeSwitch.highlightDisable();
		thirdModeSwitch = (SwitchButton)findViewById(R.id.image_mode_3);
		thirdModeSwitch.setOnCheckedChangeListener(this);
		thirdModeSwitch.highlightDisable();
		cacheSizeView = (TextView)findViewById(R.id.cache_size_value);
		clearCacheButton = (Button)findViewById(R.id.clear_cache_button);
		clearCacheButton.setOnClickListener(this);
		// Checks and locks the switch for the saved mode. Any value other than 0, 1 or 2 leaves
		// all three off and enabled.
		switch (imageSettings.imageMode) {
		case 0:
			if (firstModeSwitch != null) {
				if (!firstModeSwitch.isChecked()) {
					firstModeSwitch.setChecked(true);
				}
				if (firstModeSwitch.isEnabled()) {
					firstModeSwitch.setEnabled(false);
				}
				if (firstModeSwitch.isFocusableInTouchMode()) {
					firstModeSwitch.setFocusableInTouchMode(false);
				}
			}
			break;
		case 1:
			if (secondModeSwitch != null) {
				if (!secondModeSwitch.isChecked()) {
					secondModeSwitch.setChecked(true);
				}
				if (secondModeSwitch.isEnabled()) {
					secondModeSwitch.setEnabled(false);
				}
				if (secondModeSwitch.isFocusableInTouchMode()) {
					secondModeSwitch.setFocusableInTouchMode(false);
				}
			}
			break;
			
		case 2:
			if (thirdModeSwitch != null) {
				if (!thirdModeSwitch.isChecked()) {
					thirdModeSwitch.setChecked(true);
				}
				if (thirdModeSwitch.isEnabled()) {
					thirdModeSwitch.setEnabled(false);
				}
				if (thirdModeSwitch.isFocusableInTouchMode()) {
					thirdModeSwitch.setFocusableInTouchMode(false);
				}
			}
			break;
			
		default:
			break;
		}
		
		// Computes the cache size in the background; the task is cancelled in onDestroy along with
		// any clear task.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new ImageCacheSizeTask(this);
		loadTask.execute();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		if (clearTask != null && !clearTask.isCancelled()) {
			clearTask.cancel(true);
		}
	}
	
}
