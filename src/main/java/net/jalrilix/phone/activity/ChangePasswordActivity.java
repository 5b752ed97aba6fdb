package net.jalrilix.phone.activity;

import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;

/**
 * Screen for changing the account password. The request goes out as a message to the bound service
 * instead of being handled here.
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {
	public static final String             className 	   = ChangePasswordActivity.class.getCanonicalName();
	
	/**
	 * Codes this screen registers for. The same array is used when binding and in onDestroy, so
	 * both stay in step. 217 is also the code sent on submit.
	 */
	private static final int[]             messageCodes    = {101, 217};

	private final ServiceConnection 	   serviceConnection = new BaseActivityServiceConnection(this, className, messageCodes);

	private ChangePasswordHandler		   messageHandler;
	
	private ImageButton                    backButton;

	EditText                               passwordEdit;
	EditText                               newPasswordEdit;
	EditText                               confirmEdit;
	ActionProcessButton                    submitButton;
	
	Animation			                   shakeAnimation;
	
	private SharedPreferences              preferences;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		case R.id.submit_button: {
			// Inputs are trimmed, so a field holding only spaces counts as empty and end spaces
			// never reach the service.
			String password = passwordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, R.string.password_empty, Toast.LENGTH_SHORT).show();
				passwordEdit.startAnimation(shakeAnimation);
				// Checks run in field order and stop at the first failure, so each tap shows one
				// toast and shakes one field.
				break;
			}
			String newPassword = newPasswordEdit.getText().toString().trim();
			if (TextUtils.isEmpty(newPassword)) {
				Toast.makeText(this, R.string.new_password_empty, Toast.LENGTH_SHORT).show();
				newPasswordEdit.startAnimation(shakeAnimation);
				break;
			}
			String confirm = confirmEdit.getText().toString().trim();
			if (TextUtils.isEmpty(confirm)) {
				Toast.makeText(this, R.string.confirm_empty, Toast.LENGTH_SHORT).show();
				confirmEdit.startAnimation(shakeAnimation);
				break;
			}
			
			// Only the new password and its confirmation are compared. The current password is
			// sent as typed, after trimming.
			if (!newPassword.equals(confirm)) {
				confirmEdit.startAnimation(shakeAnimation);
				Toast.makeText(this, R.string.new_password_not_match, Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Fields and button are disabled before sending so a second tap can't send a duplicate
			// request while the first is pending.
			if (passwordEdit != null && passwordEdit.isEnabled()) {
				passwordEdit.setEnabled(false);
			}
			if (newPasswordEdit != null && newPasswordEdit.isEnabled()) {
				newPasswordEdit.setEnabled(false);
			}
			if (confirmEdit != null && confirmEdit.isEnabled()) {
				confirmEdit.setEnabled(false);
			}
			if (submitButton != null) {
				if (submitButton.isEnabled()) {
					submitButton.setEnabled(false);
				}
				// A progress value between 0 and 100 shows the button's in-progress state.
				submitButton.setProgress(50);
			}
			
			Bundle data = new Bundle();
			data.putString("key_password", password);
			data.putString("key_new_password", newPassword);
			sendMessage(217, data);
			
			break;
		}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_change_password);
		
		messageHandler = new ChangePasswordHandler(this);
		// The reply messenger is created before binding so it is in place once the connection is
		// up.
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		
		passwordEdit = (EditText) findViewById(R.id.password);
		
		newPasswordEdit = (EditText) findViewById(R.id.new_password);
		
		confirmEdit = (EditText) findViewById(R.id.confirm_password);
		
		submitButton = (ActionProcessButton) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters with the same class name and codes that were used for binding.
		unregisterAndUnbind(serviceConnection, className, messageCodes);
	}
}
