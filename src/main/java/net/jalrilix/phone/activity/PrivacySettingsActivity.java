/*
 * Lets the signed-in user toggle three privacy flags, each stored as an integer 1 or 0 under a
 * per-user key. onCreate creates the handler and reply messenger, binds to the message service,
 * and loads the user's settings into the UserSettings singleton. It then wires the switches and
 * sets them from the loaded values. onDestroy unregisters and unbinds with the same class name and
 * event list that the connection was built with.
 */
package net.jalrilix.phone.activity;

import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;

import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.UserSettings;

public class PrivacySettingsActivity extends BaseActivity implements View.OnClickListener,
    CompoundButton.OnCheckedChangeListener {
    public static final String className = PrivacySettingsActivity.class.getCanonicalName();
    /**
     * These event codes are shared by the connection and by unregisterAndUnbind, so registering
     * and unregistering always use the same set.
     */
    private static final int[] eventTypes = {
            101,
            207,
            215,
    };
    private SharedPreferences prefs;

    private final ServiceConnection connection = new BaseActivityServiceConnection(this, className, eventTypes);
    private PrivacySettingsHandler handler;

    private UserSettings settings;
    private ImageButton backButton;
    private SwitchButton verificationSwitch;
    private SwitchButton recommendSwitch;
    private SwitchButton strangerSwitch;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        switch (compoundButton.getId()) {
            case R.id.swtich_needs_verification:
                String userId = DataCache.getInstance(this).getOnlineUserId();
                settings.saveInt(this, userId, "key_need_verification", checked ? 1 : 0);
                break;
            case R.id.swtich_recommend_contacts:
                String selfId = DataCache.getInstance(this).getOnlineUserId();
                settings.saveInt(this, selfId, "key_recommend_contacts", checked ? 1 : 0);
                break;
            case R.id.swtich_stranger_view:
                String ownerId = DataCache.getInstance(this).getOnlineUserId();
                settings.saveInt(this, ownerId, "key_stranger_view", checked ? 1 : 0);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_settings);

        // The handler and the inherited replyMessenger are created before binding, so they are
        // already in place whenever the connection uses them.
        handler = new PrivacySettingsHandler(this);
        replyMessenger = new Messenger(handler);

        bindMessageService(connection);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        settings = UserSettings.getInstance();
        String ownerId = DataCache.getInstance(this).getOnlineUserId();
        // This fills the singleton's fields for this user; the setChecked calls below read those
        // fields, so this call must come first.
        settings.loadSettings(this, ownerId);

        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        verificationSwitch = (SwitchButton)findViewById(R.id.swtich_needs_verification);
        verificationSwitch.setOnCheckedChangeListener(this);
        recommendSwitch = (SwitchButton)findViewById(R.id.swtich_recommend_contacts);
        recommendSwitch.setOnCheckedChangeListener(this);
        strangerSwitch = (SwitchButton)findViewById(R.id.swtich_stranger_view);
        strangerSwitch.setOnCheckedChangeListener(this);

        // Only a stored 1 shows a switch as on; 0 or any other value shows it as off.
        verificationSwitch.setChecked(settings.needVerification == 1);
        recommendSwitch.setChecked(settings.recommendContacts == 1);
        strangerSwitch.setChecked(settings.strangerView == 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This uses the same connection, name and event array as the registration, so the matching
        // registration is removed.
        unregisterAndUnbind(connection, className, eventTypes);
    }
}
