/*
 * Sign-up form for an event named by the "key_id" extra. It pre-fills name and phone from the
 * online user's cached profile and, on submit, sends a participation packet to the message service
 * as message 330. The screen closes at once when no user is online or no id was passed. The
 * service binding uses ids 101, 502 and 330, is undone in onDestroy, and replies arrive through
 * the handler.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.User;
import net.jalrilix.yactivity.protocol.PartActivPacket;

public class EnrollActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	public static final String TAG = EnrollActivity.class.getCanonicalName();

	/**
	 * Longest nickname pre-filled into the name box; longer names are cut to this many characters.
	 */
	private static final int MAX_NAME_LENGTH = 16;

	private static final int[] messageIds = new int[] { 101, 502, 330 };

	private ImageButton backButton;

	private ServiceConnection serviceConnection;

	private EnrollHandler handler;

	private InputMethodManager inputMethodManager;

	private Animation shakeAnimation;

	private EditText nameInput;

	private EditText phoneInput;

	String actId;

	String userId;

	ActionProcessButton submitButton;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.back:
			if ((this.inputMethodManager != null)
					&& (this.inputMethodManager.isActive())) {
				View view = getCurrentFocus();
				if (view != null) {
					IBinder binder = view.getWindowToken();
					if (binder != null) {
						this.inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				}
			}
			finish();
			break;
		case R.id.submit:
			// Each submit builds a fresh packet for one person from the current field contents.
			PartActivPacket.Builder builder = new PartActivPacket.Builder();
			builder.actid = actId;
			builder.personN = 1;
			builder.name = this.nameInput.getText().toString();
			builder.phone = this.phoneInput.getText().toString();

			// Both checks run before bailing out, so every empty field is flagged at once: with
			// both empty, two toasts show and both fields shake.
			if (TextUtils.isEmpty(builder.name)) {
				Toast.makeText(this, R.string.error_missing_participant_name, Toast.LENGTH_SHORT)
						.show();
				nameInput.startAnimation(this.shakeAnimation);
			}

			if (TextUtils.isEmpty(builder.phone)) {
				Toast.makeText(this, R.string.error_missing_participant_phone, Toast.LENGTH_SHORT)
						.show();
				phoneInput.startAnimation(this.shakeAnimation);
			}

			if (TextUtils.isEmpty(builder.name) || TextUtils.isEmpty(builder.phone)) {
				break;
			}

			// The button is disabled and shown half done (progress 50) so the form cannot be sent
			// again while the request is out.
			if (submitButton != null) {
				if (submitButton.isEnabled()) {
					submitButton.setEnabled(false);
				}
				submitButton.setProgress(50);
			}

			PartActivPacket packet = builder.build();
			Bundle data = new Bundle();
			// The packet travels as its serialized bytes under "key_data", since the Bundle
			// carries bytes rather than the packet object.
			data.putByteArray("key_data", packet.toByteArray());
			sendMessage(330, data);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_enroll);

		// Created before binding, so the reply messenger exists when the connection is set up.
		this.serviceConnection = new BaseFragmentActivityServiceConnection(
				this, TAG, messageIds);
		this.handler = new EnrollHandler(this);
		this.replyMessenger = new Messenger(this.handler);

		bindMessageService(this.serviceConnection);
		Intent intent = getIntent();
		actId = intent.getStringExtra("key_id");
		DataCache cache = DataCache.getInstance(this);
		// Either missing requirement ends the screen before any view is wired.
		if ((!cache.isOnline()) || TextUtils.isEmpty(actId)) {
			finish();
		} else {
			// The online user's record supplies both the user id and the default field values.
			User user = cache.getUser(cache.getOnlineUserId());
			this.userId = user.userId;
			this.inputMethodManager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
			this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			this.backButton = ((ImageButton) findViewById(R.id.back));
			this.backButton.setOnClickListener(this);

			this.nameInput = ((EditText) findViewById(R.id.contact_name));
			this.nameInput.setText(user.nickName);
			this.phoneInput = ((EditText) findViewById(R.id.contact_phone));
			this.phoneInput.setText(user.mobile);
			this.submitButton = ((ActionProcessButton) findViewById(R.id.submit));
			this.submitButton.setOnClickListener(this);
			// Example: a 20-character nickname shows its first 16 characters with the cursor at
			// 16; a shorter name keeps its full length as the cursor position.
			if (!TextUtils.isEmpty(user.nickName)) {
				int length = user.nickName.length();
				if (length > MAX_NAME_LENGTH) {
					nameInput.setText(user.nickName.subSequence(0, MAX_NAME_LENGTH));
					length = MAX_NAME_LENGTH;
				} else {
					nameInput.setText(user.nickName);
				}
				nameInput.setSelection(length);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterAndUnbind(this.serviceConnection, TAG, messageIds);
	}
}
