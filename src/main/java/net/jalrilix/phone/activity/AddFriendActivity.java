/*
 * Lets the user write a verification message and send a friend request to the user id passed in
 * the starting intent. onCreate binds to the message service through a connection built with this
 * screen's message types. It then restores the last message from shared preferences and wires the
 * text field, clear button and submit button. Submitting saves the trimmed text, sends it to the
 * service as type 237 with the class name and user id, and parks the submit button in a disabled
 * half-progress state. Replies arrive on AddFriendActivityHandler through replyMessenger, and
 * onDestroy unregisters and unbinds.
 */
package net.jalrilix.phone.activity;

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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.kyleduo.switchbutton.SwitchButton;

import net.jalrilix.phone.R;

public class AddFriendActivity extends BaseActivity implements TextWatcher,
		OnClickListener {

	public static final String className = AddFriendActivity.class
			.getCanonicalName();

	// Message types this screen registers for with the message service
	private static final int[] interestedMessages = { 101, 207, 238, 215, 237 };

	/**
	 * Read from the "key_id" extra. onCreate finishes the screen when it is null or empty.
	 */
	private String userId;

	private ImageButton backButton;
	private EditText messageEdit;
	private ImageButton clearButton;
	private SwitchButton switchButton;
	/**
	 * Package-private, unlike the other views, so other classes in this package can reach it
	 * directly.
	 */
	ActionProcessButton submitButton;

	private SharedPreferences preferences;
	private InputMethodManager inputMethodManager;

	private AddFriendActivityHandler replyHandler;

	/**
	 * Built once with the activity. The same instance goes to bindMessageService in onCreate and
	 * to unregisterAndUnbind in onDestroy, because unbinding needs the same connection object that
	 * was bound.
	 */
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			AddFriendActivity.this, className, interestedMessages);

	/**
	 * Shows the clear button only while the field has text. The visibility checks skip redundant
	 * setVisibility calls, and INVISIBLE keeps the button's space so the field does not shift.
	 */
	private final void updateClearButton() {
		if (TextUtils.isEmpty(messageEdit.getText())) {
			if (clearButton != null && clearButton.getVisibility() != View.INVISIBLE) {
				clearButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (clearButton != null && clearButton.getVisibility() != View.VISIBLE) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			// Hides the soft keyboard using the focused view's window token before finishing. With
			// no focused view or no token, the keyboard is left alone.
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				View view = getCurrentFocus();
				if (view != null) {
					IBinder binder = view.getWindowToken();
					if (binder != null) {
						inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				}
			}
			finish();
			break;
		}

		case R.id.clear_button: {
			if (!TextUtils.isEmpty(messageEdit.getText())) {
				// setText("") also fires onTextChanged, which hides the button; the direct call
				// below gives the same state either way.
				messageEdit.setText("");
				messageEdit.requestFocus();
				updateClearButton();
			}
			break;
		}

		case R.id.submit_button: {
			// The message is saved before sending, so the next visit prefills it whatever happens
			// to the send. An all-blank entry is saved and sent as an empty string.
			String verifyMessage = messageEdit.getText().toString().trim();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("key_verify_message", verifyMessage);
			editor.commit();

			Bundle bundle = new Bundle();
			bundle.putString("key_class_name", className);
			bundle.putString("key_user_id", userId);
			bundle.putString("key_verify_message", verifyMessage);
			sendMessage(237, bundle);
			if (submitButton != null) {
				if (submitButton.isEnabled()) {
					submitButton.setEnabled(false);
				}
				// Progress 50 shows a running state. Nothing in this class re-enables the button
				// afterwards.
				submitButton.setProgress(50);
			}
			break;
		}

		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_add_friend);

		// 0 is RESULT_CANCELED, which the caller receives unless another result is set before
		// finishing.
		setResult(0);

		// Created before binding so replyMessenger is already in place however soon the connection
		// is established; unregisterAndUnbind also sends it as replyTo.
		replyHandler = new AddFriendActivityHandler(this);
		replyMessenger = new Messenger(replyHandler);

		bindMessageService(serviceConnection);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		Intent intent = getIntent();
		if (intent != null) {
			userId = intent.getStringExtra("key_id");
		}

		// With no id, the screen shows a toast and finishes before any view is wired. The service
		// was already bound above, so onDestroy still unregisters and unbinds.
		if (TextUtils.isEmpty(userId)) {
			Toast.makeText(this, R.string.data_error, Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.message_edit);
		messageEdit.addTextChangedListener(AddFriendActivity.this);

		clearButton = (ImageButton) findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);

		switchButton = (SwitchButton) findViewById(R.id.switch_button);

		submitButton = (ActionProcessButton) findViewById(R.id.submit_button);
		submitButton.setOnClickListener(this);
		
		// Prefills the last saved message and puts the cursor at its end. The setText also fires
		// onTextChanged, which shows the clear button.
		String verifyMessage = preferences.getString("key_verify_message", null);
		if (!TextUtils.isEmpty(verifyMessage)) {
			messageEdit.setText(verifyMessage);
			messageEdit.setSelection(verifyMessage.length());
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterAndUnbind(serviceConnection, className, interestedMessages);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		updateClearButton();
	}
}
