/*
 * Runs a registration screen that collects an avatar, nickname, phone number, verification code
 * and password, checks them, and sends requests as numbered messages through sendMessage to a
 * bound message service. A Messenger over a RegisterActivity2Handler is set as replyMessenger
 * before binding. Choosing an avatar chains several activities by request code: a mode chooser,
 * then the camera or an image picker, then a system crop step. Each step writes to one shared file
 * in the storage dir, and loadAvatarFromFile re-encodes that file. The avatar upload waits until
 * both canSubmit and avatarSaved are true. onCreate binds the service connection; onDestroy
 * unbinds it, recycles the bitmap and deletes the temporary file on a background thread.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.jalrilix.phone.R;
import net.jalrilix.phone.task.DeleteFileThread;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.view.YiQiImageView;

public class RegisterActivity2 extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	/**
	 * Request codes for startActivityForResult; onActivityResult switches on them to move the
	 * avatar flow to its next step.
	 */
	private static final int REQUEST_CHANGE_AVATAR = 0;
	private static final int REQUEST_CAPTURE = 1;
	private static final int REQUEST_PICK_IMAGE = 2;
	private static final int REQUEST_CROP = 3;

	/**
	 * Capture, crop, load, upload and delete each rebuild a File from getStorageDir plus this
	 * name, so all of them work on the same single file.
	 */
	private static final String AVATAR_FILE_NAME = "user_avatar.jpg";

	public static final String CLASS_NAME = RegisterActivity2.class
			.getCanonicalName();
	/**
	 * The same array goes to the service connection and to unregisterAndUnbind, so registering and
	 * unregistering cover matching message ids.
	 */
	private final static int[] MESSAGE_IDS = { 101, 223, 203, 204, 206 };

	private EditText nickNameInput;
	ImageButton nickNameClearButton;
	EditText phoneNumberInput;
	ImageButton phoneClearButton;
	EditText verifyCodeInput;
	Button sendCodeButton;
	ImageButton verifyClearButton;

	EditText passwordInput;
	ImageButton passwordToggleButton;

	private CheckBox agreementCheckBox;
	private TextView serviceTermLink;

	ActionProcessButton submitButton;

	YiQiImageView avatarView;
	ProgressBar progressBar;

	private RegisterActivity2Handler replyHandler;

	Animation shakeAnimation;

	private InputMethodManager inputMethodManager;

	private ImageButton backButton;

	/**
	 * Built when the activity is constructed; onDestroy passes this same instance to
	 * unregisterAndUnbind.
	 */
	private ServiceConnection serviceConnection = new BaseActivityServiceConnection(
			this, CLASS_NAME, MESSAGE_IDS);

	/**
	 * The register button refuses to submit while this is empty. It is saved and restored with
	 * instance state, and uploadAvatarIfReady sets it to null before sending an upload.
	 */
	String avatarPath;
	private Bitmap avatarBitmap;

	int countdownSeconds = 59;

	private boolean passwordHidden = true;
	/**
	 * One of the two flags uploadAvatarIfReady needs before it sends anything.
	 */
	boolean canSubmit = false;

	/**
	 * Set only after the cropped file is re-encoded without error, and cleared once the upload
	 * message goes out, so each saved file is sent at most once.
	 */
	private boolean avatarSaved = false;

	/**
	 * Reads the cropped image, shows it in avatarView, writes it back over the same file as JPEG
	 * at quality 90, and then tries to upload it.
	 */
	private final void loadAvatarFromFile() {
		File avatarFile = new File(NumberUtils.getStorageDir(this),
				AVATAR_FILE_NAME);
		// If the crop left no regular file, the method logs and returns with avatarSaved
		// unchanged, so no upload starts.
		if (!avatarFile.exists() || !avatarFile.isFile()) {
			Logger.error("yq", "can not find " + AVATAR_FILE_NAME);
			return;
		}
		this.avatarBitmap = BitmapFactory.decodeFile(avatarFile
				.getAbsolutePath());
		Drawable drawable = new BitmapDrawable(this.getResources(),
				this.avatarBitmap);
		this.avatarView.setImageDrawable(drawable);

		// re-encode the cropped image as JPEG before uploading it
		FileOutputStream output = null;
		// Opening the stream truncates the file the bitmap was read from, so the decode must
		// finish before this point.
		try {
			output = new FileOutputStream(avatarFile);
			this.avatarBitmap.compress(CompressFormat.JPEG, 90, output);
			output.flush();
		} catch (FileNotFoundException e) {
			Logger.error("yq", "can not save " + AVATAR_FILE_NAME);
			// If writing fails, the method returns before avatarSaved is set, which keeps
			// uploadAvatarIfReady from sending a half-written file.
			return;
		} catch (IOException e) {
			Logger.error("yq", "can not save " + AVATAR_FILE_NAME);
			return;
		} finally {
			// The stream is closed on success and on failure alike; an error while closing is
			// ignored.
			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}
		this.avatarSaved = true;
		this.uploadAvatarIfReady();
	}

	/**
	 * Asks the system crop activity for a square 1:1 crop scaled to 320 by 320. Because
	 * return-data is false, the result is written to the output Uri, the shared avatar file, and
	 * is not returned in the Intent.
	 */
	private final void startCrop(Uri input) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(input, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", CompressFormat.JPEG.toString());
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);
		Uri output = Uri.fromFile(new File(NumberUtils.getStorageDir(this),
				AVATAR_FILE_NAME));
		intent.putExtra("output", output);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Sends message 246 with the avatar file's absolute path and image type 223, but only when
	 * both canSubmit and avatarSaved are true. Otherwise it returns and does nothing.
	 */
	final void uploadAvatarIfReady() {
		if (!this.canSubmit) {
			return;
		}
		if (!this.avatarSaved) {
			return;
		}
		// Clearing the path means the register button shows the pick-avatar prompt until
		// avatarPath is set again.
		this.avatarPath = null;

		File avatarFile = new File(NumberUtils.getStorageDir(this),
				AVATAR_FILE_NAME);
		Bundle parameters = new Bundle();
		parameters.putString("key_image", avatarFile.getAbsolutePath());
		parameters.putInt("key_image_type", 223);
		sendMessage(246, parameters);
		// Resetting the flag means repeated calls send nothing more until another crop saves a new
		// file.
		this.avatarSaved = false;
		if (this.progressBar != null
				&& this.progressBar.getVisibility() != View.VISIBLE) {
			this.progressBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each case acts only on its own request code; results with other codes fall through with
		// no effect.
		switch (requestCode) {
		case REQUEST_CHANGE_AVATAR:
			if (resultCode == RESULT_OK) {
				// Mode 0 opens the camera and mode 1 opens the image picker. Any other value,
				// including the default of -1 when the extra is missing, does nothing.
				int key_mode = data.getIntExtra("key_mode", -1);
				if (key_mode == 0) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					File avatarFile = new File(NumberUtils.getStorageDir(
							this), AVATAR_FILE_NAME);
					Uri output = Uri.fromFile(avatarFile);
					// The camera writes the full image straight into the shared avatar file; that
					// is the file REQUEST_CAPTURE later hands to startCrop.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, REQUEST_CAPTURE);
				} else if (key_mode == 1) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(this, ImagePickerActivity.class);
					intent.putExtra("key_mode", 0);
					startActivityForResult(intent, REQUEST_PICK_IMAGE);
				}
			}
			break;
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				// A result code of 2 from the picker switches to the camera. Any other value is
				// read as a picked Image whose uri is cropped, and a null Image is ignored.
				int key_result_code = data.getIntExtra("key_result_code", -1);
				if (key_result_code == 2) {
					Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					Uri output = Uri.fromFile(new File(
							NumberUtils.getStorageDir(this), AVATAR_FILE_NAME));
					intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
					startActivityForResult(intent, REQUEST_CAPTURE);
				} else {
					Image image = (Image) data.getParcelableExtra("key_image");
					if (image != null) {
						startCrop(image.uri);
					}
				}
			}
			break;
		case REQUEST_CAPTURE:
			// The captured photo is already in the shared file, so the crop reads from that file
			// and writes its result back to it.
			if (resultCode == RESULT_OK) {
				Uri input = Uri.fromFile(new File(NumberUtils.getStorageDir(this),
						AVATAR_FILE_NAME));
				startCrop(input);
			}
			break;
		case REQUEST_CROP:
			// The crop result also needs a non-null data Intent before the file is loaded.
			if (resultCode == RESULT_OK && data != null) {
				loadAvatarFromFile();
			}
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The agreement checkbox turns the submit button on and off. The isEnabled checks skip
		// calls that would not change its state.
		if (isChecked) {
			if (this.submitButton != null && !this.submitButton.isEnabled()) {
				this.submitButton.setEnabled(true);
			}
		} else {
			if (this.submitButton != null && this.submitButton.isEnabled()) {
				this.submitButton.setEnabled(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back_button:
			// Hides the soft keyboard for the focused view's window before finishing, and only
			// when an input method is active.
			if (this.inputMethodManager != null
					&& this.inputMethodManager.isActive()) {
				View current = this.getCurrentFocus();
				if (current != null) {
					IBinder windowToken = current.getWindowToken();
					if (windowToken != null) {
						this.inputMethodManager.hideSoftInputFromWindow(
								windowToken, 0);
					}
				}
			}
			this.finish();
			break;
		case R.id.register_avatar_btn:
			Intent changeAvatarIntent = new Intent(Intent.ACTION_VIEW);
			changeAvatarIntent.addCategory(Intent.CATEGORY_DEFAULT);
			// SINGLE_TOP reuses an instance of the chooser that is already on top of the task
			// rather than starting a second one.
			changeAvatarIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			changeAvatarIntent.setClass(this, ChangeAvatarActivity.class);
			startActivityForResult(changeAvatarIntent, REQUEST_CHANGE_AVATAR);
			break;
		case R.id.register_ok:
			// Checks run in this order: avatar, nickname, empty phone, phone format, verification
			// code, empty password, password rule. The first failure shows a toast, shakes its
			// field and returns, so the user sees only one error at a time.
			if (TextUtils.isEmpty(this.avatarPath)) {
				Toast.makeText(this, R.string.prompt_pick_avatar,
						Toast.LENGTH_SHORT).show();
				avatarView.startAnimation(this.shakeAnimation);
				return;
			}
			String nickName = nickNameInput.getText().toString().trim();
			if (TextUtils.isEmpty(nickName)) {
				Toast.makeText(this, R.string.prompt_nick_name,
						Toast.LENGTH_SHORT).show();
				nickNameInput.startAnimation(this.shakeAnimation);
				return;
			}
			String phoneNumber = phoneNumberInput.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(this, R.string.prompt_phone,
						Toast.LENGTH_SHORT).show();
				phoneNumberInput.startAnimation(this.shakeAnimation);
				return;
			}
			if (!NumberUtils.isPhoneNumber(phoneNumber)) {
				Toast.makeText(this,
						R.string.data_given_for_phone_number_is_not_a_number,
						Toast.LENGTH_SHORT).show();
				phoneNumberInput.startAnimation(this.shakeAnimation);
				return;
			}
			String verifyCode = verifyCodeInput.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				Toast.makeText(this,
						R.string.prompt_verify_code,
						Toast.LENGTH_SHORT).show();
				verifyCodeInput.startAnimation(this.shakeAnimation);
				return;
			}
			String password = passwordInput.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				Toast.makeText(this, R.string.prompt_password,
						Toast.LENGTH_SHORT).show();
				passwordInput.startAnimation(this.shakeAnimation);
				return;
			}
			if (!NumberUtils.isValidPassword(password)) {
				Toast.makeText(this,
						R.string.prompt_password_not_old_enough,
						Toast.LENGTH_SHORT).show();
				passwordInput.startAnimation(this.shakeAnimation);
				return;
			}

			// Once every check passes, each input and the send-code button is disabled so nothing
			// can be changed while the request is pending.
			if (this.avatarView != null && this.avatarView.isEnabled()) {
				this.avatarView.setEnabled(false);
			}
			if (this.nickNameInput != null && this.nickNameInput.isEnabled()) {
				this.nickNameInput.setEnabled(false);
			}
			if (this.phoneNumberInput != null
					&& this.phoneNumberInput.isEnabled()) {
				this.phoneNumberInput.setEnabled(false);
			}
			if (this.sendCodeButton != null && this.sendCodeButton.isEnabled()) {
				this.sendCodeButton.setEnabled(false);
			}
			if (this.verifyCodeInput != null
					&& this.verifyCodeInput.isEnabled()) {
				this.verifyCodeInput.setEnabled(false);
			}
			if (this.passwordInput != null && this.passwordInput.isEnabled()) {
				this.passwordInput.setEnabled(false);
			}

			if (this.submitButton != null) {
				if (this.submitButton.isEnabled()) {
					this.submitButton.setEnabled(false);
				}
				// The submit button is disabled and its progress set to 50 while the service
				// handles the request.
				this.submitButton.setProgress(50);
			}

			// These keys match the ones onSaveInstanceState and onRestoreInstanceState use.
			Bundle parameters2 = new Bundle();
			parameters2.putString("key_image", this.avatarPath);
			parameters2.putString("key_nick_name", nickName);
			parameters2.putString("key_phone_number", phoneNumber);
			parameters2.putString("key_verify_code", verifyCode);
			parameters2.putString("key_password", password);

			this.sendMessage(204, parameters2);
			break;
		case R.id.register_nickname_clear_button:
			// A field is cleared and focused only when it has text; setText(null) leaves it empty.
			if (!TextUtils.isEmpty(this.nickNameInput.getText())) {
				this.nickNameInput.setText(null);
				this.nickNameInput.requestFocus();
				if (this.phoneClearButton != null
						&& this.phoneClearButton.getVisibility() != View.INVISIBLE) {
					this.phoneClearButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.register_number_clear_button:
			if (!TextUtils.isEmpty(this.phoneNumberInput.getText())) {
				this.phoneNumberInput.setText(null);
				this.phoneNumberInput.requestFocus();
				if (this.nickNameClearButton != null
						&& this.nickNameClearButton.getVisibility() != View.INVISIBLE) {
					this.nickNameClearButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.register_verify_code_clear_button:
			if (!TextUtils.isEmpty(this.verifyCodeInput.getText())) {
				this.verifyCodeInput.setText(null);
				this.verifyCodeInput.requestFocus();
				if (this.verifyClearButton != null
						&& this.verifyClearButton.getVisibility() != View.INVISIBLE) {
					this.verifyClearButton.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.register_password_toggle_btn:
			// passwordHidden starts as true, so the first press shows the password and the next
			// press masks it again; the flag flips after the input type changes.
			if (this.passwordHidden) {
				this.passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			} else {
				this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
						| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			}
			Editable editable = this.passwordInput.getText();
			if (editable != null) {
				int len = editable.length();
				// Moving the selection to the text length keeps the cursor at the end after the
				// input type is switched.
				this.passwordInput.setSelection(len);
			}
			this.passwordHidden = !this.passwordHidden;
			break;
		case R.id.register_service_term:
			Intent termIntent = new Intent(Intent.ACTION_VIEW);
			termIntent.addCategory(Intent.CATEGORY_DEFAULT);
			termIntent.setClass(this, ServiceTermActivity.class);
			startActivity(termIntent);
			break;
		case R.id.register_phone_send_code_button:
			// Runs the same empty and format checks as submit, then disables the send-code button
			// before sending message 203 with the trimmed number.
			String phone = this.phoneNumberInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				Toast.makeText(this, R.string.prompt_phone,
						Toast.LENGTH_SHORT).show();
				this.phoneNumberInput.startAnimation(this.shakeAnimation);
				return;
			}
			if (!NumberUtils.isPhoneNumber(phone)) {
				Toast.makeText(this,
						R.string.data_given_for_phone_number_is_not_a_number,
						Toast.LENGTH_SHORT).show();
				this.phoneNumberInput.startAnimation(this.shakeAnimation);
				return;
			}
			if (sendCodeButton != null && sendCodeButton.isEnabled()) {
				sendCodeButton.setEnabled(false);
			}
			Bundle parameters1 = new Bundle();
			parameters1.putString("key_phone_number", phone);
			this.sendMessage(203, parameters1);
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.register_activity2);

		// The reply handler and Messenger are set up before binding, so replyMessenger already
		// exists when the connection comes up.
		this.replyHandler = new RegisterActivity2Handler(this);
		this.replyMessenger = new Messenger(this.replyHandler);
		this.bindMessageService(serviceConnection);

		this.shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake_animation);

		this.inputMethodManager = (InputMethodManager) this
				.getSystemService(INPUT_METHOD_SERVICE);

		this.backButton = (ImageButton) this.findViewById(R.id.register_back_button);
		this.backButton.setOnClickListener(this);

		this.avatarView = (YiQiImageView) this.findViewById(R.id.register_avatar_btn);
		this.avatarView.setOnClickListener(this);
		this.progressBar = (ProgressBar) this
				.findViewById(R.id.register_submit_progressbar);
		this.nickNameInput = (EditText) this.findViewById(R.id.register_nickname);
		// Each input gets its own watcher class, and each watcher is given this activity.
		this.nickNameInput.addTextChangedListener(new RegisterFirstInputWatcher(this));
		this.nickNameClearButton = (ImageButton) this.findViewById(R.id.register_nickname_clear_button);
		this.nickNameClearButton.setOnClickListener(this);

		this.phoneNumberInput = (EditText) this.findViewById(R.id.register_number);
		this.phoneNumberInput.addTextChangedListener(new RegisterSecondInputWatcher(this));

		this.phoneClearButton = (ImageButton) this.findViewById(R.id.register_number_clear_button);
		this.phoneClearButton.setOnClickListener(this);

		this.sendCodeButton = (Button) this.findViewById(R.id.register_phone_send_code_button);
		this.sendCodeButton.setOnClickListener(this);

		this.verifyCodeInput = (EditText) this.findViewById(R.id.register_verify_code);
		this.verifyCodeInput.addTextChangedListener(new RegisterThirdInputWatcher(this));

		this.verifyClearButton = (ImageButton) this.findViewById(R.id.register_verify_code_clear_button);
		this.verifyClearButton.setOnClickListener(this);

		this.passwordInput = (EditText) this.findViewById(R.id.register_password);
		this.passwordInput.addTextChangedListener(new RegisterFourthInputWatcher(this));

		this.passwordToggleButton = (ImageButton) this.findViewById(R.id.register_password_toggle_btn);
		this.passwordToggleButton.setOnClickListener(this);

		this.agreementCheckBox = (CheckBox) this.findViewById(R.id.register_service_term_check);
		agreementCheckBox.setOnCheckedChangeListener(this);

		this.serviceTermLink = (TextView) this.findViewById(R.id.register_service_term);
		this.serviceTermLink.setOnClickListener(this);

		this.submitButton = (ActionProcessButton) this.findViewById(R.id.register_ok);
		this.submitButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passes the same connection and ids that were used when registering.
		this.unregisterAndUnbind(serviceConnection, CLASS_NAME,
				MESSAGE_IDS);
		// The bitmap is recycled only when one was decoded and has not been recycled already.
		if (this.avatarBitmap != null && !this.avatarBitmap.isRecycled()) {
			this.avatarBitmap.recycle();
		}
		// remove the temporary avatar file in the background
		Thread deleteTempThread = new DeleteFileThread(new File(
				NumberUtils.getStorageDir(this), AVATAR_FILE_NAME));
		// The shared avatar file is deleted on its own thread, so onDestroy does not wait for file
		// I/O.
		deleteTempThread.start();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Only non-empty saved values are restored, so a missing key leaves the field as it was.
		if (savedInstanceState != null) {
			String avatar = savedInstanceState.getString("key_image");
			if (!TextUtils.isEmpty(avatar)) {
				this.avatarPath = avatar;
			}

			String nickName = savedInstanceState.getString("key_nick_name");
			if (!TextUtils.isEmpty(nickName)) {
				this.nickNameInput.setText(nickName);
			}

			String phoneNumber = savedInstanceState
					.getString("key_phone_number");
			if (!TextUtils.isEmpty(phoneNumber)) {
				this.phoneNumberInput.setText(phoneNumber);
			}

			String verifyCode = savedInstanceState.getString("key_verify_code");
			if (!TextUtils.isEmpty(verifyCode)) {
				this.verifyCodeInput.setText(verifyCode);
			}

			String password = savedInstanceState.getString("key_password");
			if (!TextUtils.isEmpty(password)) {
				this.passwordInput.setText(password);
			}

			// The bundle is cleared once its values have been copied into the fields.
			savedInstanceState.clear();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the avatar path and each trimmed, non-empty field under the same keys as the
		// registration bundle. Empty fields are left out, so onRestoreInstanceState skips them.
		super.onSaveInstanceState(outState);
		if (!TextUtils.isEmpty(this.avatarPath)) {
			outState.putString("key_image", this.avatarPath);
		}

		String nickName = this.nickNameInput.getText().toString().trim();
		if (!TextUtils.isEmpty(nickName)) {
			outState.putString("key_nick_name", nickName);
		}

		String phoneNumber = this.phoneNumberInput.getText().toString().trim();
		if (!TextUtils.isEmpty(phoneNumber)) {
			outState.putString("key_phone_number", phoneNumber);
		}

		String verifyCode = this.verifyCodeInput.getText().toString().trim();
		if (!TextUtils.isEmpty(verifyCode)) {
			outState.putString("key_verify_code", verifyCode);
		}

		String password = this.passwordInput.getText().toString().trim();
		if (!TextUtils.isEmpty(password)) {
			outState.putString("key_password", password);
		}
	}

}
