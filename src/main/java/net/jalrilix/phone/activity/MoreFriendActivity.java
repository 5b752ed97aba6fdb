/*
 * Screen for finding friends: the user types a phone number or scans a code, and the lookup is
 * sent as a message through the service connection, or leads to the login screen when offline. The
 * connection is bound in onCreate and unbound in onDestroy with the same class name and id list,
 * and a MoreFriendHandler created first receives the replies. Contact sync goes through
 * SyncContactActivity until that screen returns OK, which a preference records; after that
 * MoreFriendContactsTask runs directly. One task is held at a time, and the previous one is
 * cancelled before a new one starts.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.client.android.Intents;
import com.journeyapps.barcodescanner.CaptureActivity;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.util.NumberUtils;

public class MoreFriendActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener, TextView.OnEditorActionListener {
	public static final String className = MoreFriendActivity.class.getCanonicalName();
	/**
	 * The same array goes to the service connection at creation and to unregisterAndUnbind in
	 * onDestroy.
	 */
	private static final int[] serviceMessageIds = new int[] {101, 207, 215, 237, 238};
	
	private static final int REQUEST_SYNC_CONTACT = 0;
	private static final int REQUEST_CAPTURE = 1;
	
	private ImageButton closeButton;
	EditText searchInput;
	private ImageButton clearButton;
	private TextView statusText;
	private Button scanButton;
	private Button addFriendButton;
	private Button secondaryButton;
	private Button tertiaryButton;
	
	Animation shakeAnimation;
	private SharedPreferences preferences;
	private InputMethodManager inputMethodManager;
	private MoreFriendContactsTask friendSyncTask;
	private MoreFriendHandler messageHandler;
	private String titleFormat;
	/**
	 * Created with the field, carrying this activity, its class name and the id list; bound in
	 * onCreate.
	 */
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, className, serviceMessageIds);
	
	final void refreshUserName() {
		// Shows the cached online user's formatted mobile in the title format, or the login text
		// when no user is online or the user is not cached; statusText and titleFormat must
		// already be set.
		String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
		if (onlineUserId != null) {
			User onlineUser = DataCache.getInstance(this).getUser(onlineUserId);
			if (onlineUser != null) {
				String phone = NumberUtils.formatMobile(onlineUser.mobile);
				String titleText = String.format(titleFormat, phone);
				statusText.setText(titleText);
			} else {
				statusText.setText(R.string.login);
			}
		} else {
			statusText.setText(R.string.login);
		}
	}
	
	final void startContactSync() {
		// The preference defaults to true, so the first sync opens SyncContactActivity; once that
		// returns RESULT_OK the flag is cleared and later calls start the task directly.
		final boolean showSync = preferences.getBoolean("key_sync_contact", true);
		if (showSync) {
			Intent launchIntent = new Intent(Intent.ACTION_VIEW);
			launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
			launchIntent.setClass(this, SyncContactActivity.class);
			startActivityForResult(launchIntent, REQUEST_SYNC_CONTACT);
		} else {
			// A running task is cancelled so only the newest sync stays active.
			if (friendSyncTask != null && !friendSyncTask.isCancelled()) {
				friendSyncTask.cancel(true);
			}
			
			friendSyncTask = new MoreFriendContactsTask(this, this);
			friendSyncTask.execute();
		}
	}
	
	private final void setSearchActive(boolean active) {
		if (active) {
			// Activating posts message 116 to the handler; deactivating removes any still-queued
			// 116 and hides the keyboard.
			messageHandler.sendEmptyMessage(116);
		} else {
			messageHandler.removeMessages(116);
			
			if (inputMethodManager != null) {
				inputMethodManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
			}
		}
	}

	private final void updateClearButton() {
		CharSequence text = searchInput.getText();
		// INVISIBLE keeps the button's space in the layout; the visibility checks skip redundant
		// calls.
		if (TextUtils.isEmpty(text)) {
			if (clearButton.getVisibility() != View.INVISIBLE)
				clearButton.setVisibility(View.INVISIBLE);
		} else {
			if (clearButton.getVisibility() != View.VISIBLE)
				clearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_SYNC_CONTACT:
				// Only a confirmed sync runs the task and clears the flag; commit writes the
				// preference before returning.
				if (resultCode == Activity.RESULT_OK) {
					if (friendSyncTask != null && !friendSyncTask.isCancelled()) {
						friendSyncTask.cancel(true);
					}
					
					friendSyncTask = new MoreFriendContactsTask(this, this);
					friendSyncTask.execute();
					
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean("key_sync_contact", false);
					editor.commit();  
				}
				
				break;
			case REQUEST_CAPTURE:
				if (resultCode == Activity.RESULT_OK) {
					// The scanned text is sent as a user id with the same message code 237 that
					// the number search uses with a phone number.
					String text = data.getStringExtra(Intents.Scan.RESULT);
					if (!TextUtils.isEmpty(text)) {
						Bundle args = new Bundle();
						args.putString("key_class_name", className);
						args.putString("key_user_id", text);
						sendMessage(237, args);
					} else {
						Toast.makeText(this, R.string.error_other, Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}
	
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_button:
				// The keyboard is hidden through the focused view's window token before the screen
				// closes.
				if (inputMethodManager != null
						&& inputMethodManager.isActive()) {
					View focusedView = this.getCurrentFocus();
					
					if (focusedView != null) {
						IBinder token = focusedView.getWindowToken();
						if (token != null) {
							inputMethodManager.hideSoftInputFromWindow(token, 0);
						}
					}
				}
				
				finish();
				break;
			case R.id.clear_button:
				// Clearing only happens when there is text; focus returns to the input and search
				// is reactivated so typing can resume at once.
				if (!TextUtils.isEmpty(searchInput.getText())) {
					searchInput.setText("");
					searchInput.requestFocus();
					setSearchActive(true);

					updateClearButton();
				}
				break;
			case R.id.action_scan:
				Intent launchIntent = new Intent(Intent.ACTION_VIEW);
				launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
				launchIntent.setClass(this, CaptureActivity.class);
				startActivityForResult(launchIntent, REQUEST_CAPTURE);
				
				break;
			case R.id.action_add:
				launchIntent = new Intent(Intent.ACTION_VIEW);
				launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
				launchIntent.setClass(this, ContactFriendActivity.class);
				startActivity(launchIntent);
				
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.less_friends_fragment);
		
		setResult(Activity.RESULT_CANCELED);
		
		// The handler is built before the messenger that wraps it and before binding;
		// setSearchActive also posts to it.
		messageHandler = new MoreFriendHandler(this);
	    replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Played on the input when a search is submitted empty.
		shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		titleFormat = getResources().getString(R.string.main_title_format);
		
		closeButton = (ImageButton) findViewById(R.id.back_button);
		closeButton.setOnClickListener(this);
		
		searchInput = (EditText) findViewById(R.id.search_input);
		searchInput.addTextChangedListener(this);
		searchInput.setOnEditorActionListener(this);

		clearButton = (ImageButton) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
		
		statusText = (TextView) findViewById(R.id.status_text);
		
		scanButton = (Button) findViewById(R.id.action_scan);
		scanButton.setOnClickListener(this);
		
		addFriendButton = (Button) findViewById(R.id.action_add);
		addFriendButton.setOnClickListener(this);
		
		// Runs after titleFormat and statusText are assigned, which it needs.
		refreshUserName();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Uses the same connection, class name and ids passed in at creation.
		unregisterAndUnbind(serviceConnection, className, serviceMessageIds);
		
		if (friendSyncTask != null && !friendSyncTask.isCancelled()) {
			friendSyncTask.cancel(true);
		}
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_NULL
				|| actionId == EditorInfo.IME_ACTION_SEARCH
				|| actionId == EditorInfo.IME_ACTION_DONE) {
			// For IME_NULL from the Enter key only ACTION_DOWN goes on; other events are consumed
			// with true so each press searches once.
			if (actionId == EditorInfo.IME_NULL && event != null
					&& event.getAction() != KeyEvent.ACTION_DOWN) {
				return true;
			}
			// Trimmed first, so " 138 " becomes "138" and blank-only input counts as empty.
			String number = searchInput.getText().toString().trim();
			boolean empty = TextUtils.isEmpty(number);
			if (empty) {
				Toast.makeText(this, R.string.number_not_found, Toast.LENGTH_SHORT).show();
				searchInput.startAnimation(shakeAnimation);
			} else {
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
				
				// Online users send the number as message 237; offline users are sent to
				// LoginActivity, reused if it is already on top.
				boolean isOnline = DataCache.getInstance(this).isOnline();
				if (isOnline) {
					Bundle args = new Bundle();
					args.putString("key_class_name", className);
					args.putString("key_phone_number", number);
					sendMessage(237, args);
				} else {
					Intent launchIntent = new Intent(Intent.ACTION_VIEW);
					launchIntent.addCategory(Intent.CATEGORY_DEFAULT);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					launchIntent.setClass(this, LoginActivity.class);
					startActivity(launchIntent);
				}
			}
			
			return true;
		}
		
		// Other editor actions return false and keep their default handling.
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Of the TextWatcher callbacks only this one acts, keeping the clear button in step with
		// the text.
		updateClearButton();
	}
}
