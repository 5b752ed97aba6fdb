/*
 * Settings screen that routes its buttons to other screens and runs a manual update check in
 * place. onCreate wires the buttons and the update row to onClick, binds the message service
 * through serviceConnection, and picks the login or logout view in loginFlipper from the cached
 * online state. Tapping the update row disables it and shows the progress bar. The update agent
 * then calls onUpdateReturned, which re-enables the row, hides the bar and writes the outcome into
 * statusText.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.NumberUtils;

public class SettingsActivity extends BaseActivity
    implements View.OnClickListener, UmengUpdateListener {

  /**
   * Key for this screen when the connection registers and when onDestroy unregisters, so both
   * calls name the same value.
   */
  public static final String canonicalName = SettingsActivity.class.getCanonicalName();

  /**
   * Message types this screen registers for with the message service; the same array goes to the
   * connection and to unregisterAndUnbind, so the two stay in step.
   */
  private static final int[] messageTypes = {
      101,
      207,
      213,
      215,
  };

  private SettingsActivityHandler handler;

  private SharedPreferences prefs;

  private ImageButton backButton;
  private Button messageSettingsButton;
  private Button privacySettingsButton;
  private Button imageSettingsButton;
  private LinearLayout updateLayout;
  private TextView statusText;
  private ProgressBar progressBar;
  private  Button usageButton;
  private Button aboutButton;

  ViewFlipper loginFlipper;
  private Button loginButton;
  private Button logoutButton;

  /**
   * Built once per instance with this activity's name and message types; bound in onCreate and
   * released in onDestroy.
   */
  private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, canonicalName, messageTypes);

  @Override
  public void onClick(View v) {
    // Each navigation branch sets FLAG_ACTIVITY_SINGLE_TOP, so a target already at the top of the
    // task is reused instead of stacked a second time.
    switch (v.getId()) {
      case R.id.back_button: {
        finish();
        break;
      }
      case R.id.message_settings_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The three account-bound settings screens open only while DataCache reports the user
        // online; otherwise the same tap leads to LoginActivity.
        intent.setClass(this, DataCache.getInstance(this).isOnline() ?
            MessageSettingsActivity.class : LoginActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.privacy_settings_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, DataCache.getInstance(this).isOnline() ?
            PrivacySettingsActivity.class : LoginActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.image_settings_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, DataCache.getInstance(this).isOnline() ?
            ImageSettingsActivity.class : LoginActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.update_layout: {
        // Disabling the row blocks a second check while one is running; onUpdateReturned turns it
        // back on.
        if (updateLayout != null && updateLayout.isEnabled())
          updateLayout.setEnabled(false);
        // Clears the version name or an earlier result, so only the new outcome shows.
        if (statusText != null) statusText.setText(null);
        if (progressBar != null && progressBar.getVisibility() != View.VISIBLE)
          progressBar.setVisibility(View.VISIBLE);
        // Auto popup is turned off and this activity is set as listener before forceUpdate starts
        // the check, so the result reaches onUpdateReturned, which decides itself whether to show
        // the update dialog.
        UmengUpdateAgent.setUpdateAutoPopup(false);
        UmengUpdateAgent.setUpdateListener(this);
        UmengUpdateAgent.forceUpdate(this);
        break;
      }
      case R.id.usage_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, UsageActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.about_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, AboutActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.login_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        break;
      }
      case R.id.logout_button: {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.setClass(this, LogoutActivity.class);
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
    setContentView(R.layout.activity_settings);

    // The reply messenger wraps the handler and is set before bindMessageService, so it is ready
    // once the connection comes up.
    handler = new SettingsActivityHandler(this);
    replyMessenger = new Messenger(handler);

    bindMessageService(serviceConnection);

    prefs = PreferenceManager.getDefaultSharedPreferences(this);

    backButton = (ImageButton) findViewById(R.id.back_button);
    backButton.setOnClickListener(this);

    messageSettingsButton = (Button) findViewById(R.id.message_settings_button);
    messageSettingsButton.setOnClickListener(this);

    privacySettingsButton = (Button) findViewById(R.id.privacy_settings_button);
    privacySettingsButton.setOnClickListener(this);

    imageSettingsButton = (Button) findViewById(R.id.image_settings_button);
    imageSettingsButton.setOnClickListener(this);

    updateLayout = (LinearLayout) findViewById(R.id.update_layout);
    updateLayout.setOnClickListener(this);
    statusText = (TextView) findViewById(R.id.status_text);
    progressBar = (ProgressBar) findViewById(R.id.progress_bar);

    usageButton = (Button) findViewById(R.id.usage_button);
    usageButton.setOnClickListener(this);

    aboutButton = (Button) findViewById(R.id.about_button);
    aboutButton.setOnClickListener(this);

    loginFlipper = (ViewFlipper) findViewById(R.id.login_flipper);

    loginButton = (Button) findViewById(R.id.login_button);
    loginButton.setOnClickListener(this);

    logoutButton = (Button) findViewById(R.id.logout_button);
    logoutButton.setOnClickListener(this);

    statusText.setText(NumberUtils.getVersionName(this));
    // Child 1 of loginFlipper is shown when online and child 0 otherwise; the state is read once,
    // here in onCreate.
    loginFlipper.setDisplayedChild(DataCache.getInstance(this).isOnline() ? 1 : 0);
  }

  @Override
  protected void onDestroy() {
    // The listener was set through a static call, so it is cleared before the activity goes away
    // to keep a late result from calling back into it.
    UmengUpdateAgent.setUpdateListener(null);
    super.onDestroy();

    unregisterAndUnbind(serviceConnection, canonicalName, messageTypes);
  }


  @Override
  public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
    // Undoes what the update click did: the row comes back on and the bar is hidden, whatever the
    // outcome.
    if (updateLayout != null && !updateLayout.isEnabled())
      updateLayout.setEnabled(true);
    if (progressBar != null && progressBar.getVisibility() != View.GONE)
      progressBar.setVisibility(View.GONE);

    // Status 0 clears the text and hands updateInfo to the update dialog; 1, 2 and 3 each show
    // their own status string; any other value leaves the text empty, as the click left it.
    switch (updateStatus) {
      case 0: {
        statusText.setText(null);
        UmengUpdateAgent.showUpdateDialog(this, updateInfo);
        break;
      }
      case 1: {
        statusText.setText(R.string.status_update_no);
        break;
      }

      case 2: {
        statusText.setText(R.string.status_update_none_wifi);
        break;
      }
      case 3: {
        statusText.setText(R.string.status_update_timeout);
        break;
      }

    }
  }
}
