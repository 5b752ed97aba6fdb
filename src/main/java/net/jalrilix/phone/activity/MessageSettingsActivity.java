/*
 * Lets the signed-in user switch four message options, each kept as 1 or 0 in a UserSettings
 * singleton loaded for that user. onCreate loads the values and sets the switches, and
 * onCheckedChanged writes every toggle back under the current online user id. The notification
 * switch also enables or disables the other three.
 */
package net.jalrilix.phone.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.UserSettings;

public class MessageSettingsActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private SharedPreferences preferences;
	/**
	 * Shared singleton; onCreate calls loadSettings for the online user before any of its fields
	 * are read.
	 */
	private UserSettings settings;
	private ImageButton backButton;
	private SwitchButton messageNotificationSwitch;
	private SwitchButton messageDetailSwitch;
	private SwitchButton messageToneSwitch;
	private SwitchButton messageVibrateSwitch;
	
	@Override
	public void onCheckedChanged(CompoundButton button, boolean value) {
		// Each switch maps to one key saved for the current online user, true as 1 and false as 0;
		// the user id is looked up again on every change rather than cached.
		switch (button.getId()) {
		case R.id.message_notification_switch_button:
			String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
			settings.saveInt(this, onlineUserId, "key_message_notification", value ? 1 : 0);
			// Turning notifications off greys out detail, tone and vibrate but leaves their saved
			// values as they are; the null checks guard fields that may not be assigned yet.
			if (messageDetailSwitch != null) {
				messageDetailSwitch.setEnabled(value);
			}
			
			if (messageToneSwitch != null) {
				messageToneSwitch.setEnabled(value);
			}
			
			if (messageVibrateSwitch != null) {
				messageVibrateSwitch.setEnabled(value);
			}
			
			break;
		case R.id.message_detail_switch_button:
			onlineUserId = DataCache.getInstance(this).getOnlineUserId();
			settings.saveInt(this, onlineUserId, "key_display_message_detail", value ? 1 : 0);
			
			break;
		case R.id.message_tone_switch_button:
			onlineUserId = DataCache.getInstance(this).getOnlineUserId();
			settings.saveInt(this, onlineUserId, "key_message_tone", value ? 1 : 0);
			
			break;
		case R.id.message_vibrate_switch_button:
			onlineUserId = DataCache.getInstance(this).getOnlineUserId();
			settings.saveInt(this, onlineUserId, "key_message_vibrate", value ? 1 : 0);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_button:
				finish();
				
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.settings_message_fragment);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		settings = UserSettings.getInstance();
		String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
		settings.loadSettings(this, onlineUserId);
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		messageNotificationSwitch = (SwitchButton) findViewById(R.id.message_notification_switch_button);
		messageNotificationSwitch.setOnCheckedChangeListener(this);
		
		messageDetailSwitch = (SwitchButton) findViewById(R.id.message_detail_switch_button);
		messageDetailSwitch.setOnCheckedChangeListener(this);
		
		messageToneSwitch = (SwitchButton) findViewById(R.id.message_tone_switch_button);
		messageToneSwitch.setOnCheckedChangeListener(this);
		
		messageVibrateSwitch = (SwitchButton) findViewById(R.id.message_vibrate_switch_button);
		messageVibrateSwitch.setOnCheckedChangeListener(this);

		// The listeners are already attached, so any switch whose state changes here fires
		// onCheckedChanged and writes the just-loaded value back.
		messageNotificationSwitch.setChecked(settings.messageNotification == 1);
		messageDetailSwitch.setChecked(settings.displayMessageDetail == 1);
		messageToneSwitch.setChecked(settings.messageTone == 1);
		messageVibrateSwitch.setChecked(settings.messageVibrate == 1);
		
		// Set directly as well, so the sub-switches match the notification switch even when its
		// listener did not run.
		boolean notificationOn = messageNotificationSwitch.isChecked();
		messageDetailSwitch.setEnabled(notificationOn);
		messageToneSwitch.setEnabled(notificationOn);
		messageVibrateSwitch.setEnabled(notificationOn);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

}
