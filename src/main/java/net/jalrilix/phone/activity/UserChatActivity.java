/*
 * Runs a chat screen with the target whose id arrives as the key_id extra. It sends work to a
 * bound message service as sendMessage bundles, and messages sent to replyMessenger are delivered
 * to UserChatHandler. Messages composed here (text, picked or camera images, journey blogs) go
 * into pendingMessages, preceded by a time-notice entry when enough time has passed, and are then
 * sent. chatAdapter shows pendingMessages together with chatMessages. History loads through
 * UserChatLoadTask once the list is wired, and later pulls request older pages. In the input area,
 * opening the emoji panel, the attach panel or the keyboard closes the others.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ChatMessageAdapter;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TempFileCache;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.DeleteActiv1Packet;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.OffActivPacket;

import org.apache.commons.compress.utils.IOUtils;

public class UserChatActivity extends BaseFragmentActivity implements TextWatcher, View.OnClickListener, View.OnTouchListener, TextView.OnEditorActionListener, PullToRefreshBase.OnRefreshListener<ListView>, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {
	public static final int REQUEST_CREATE_JOURNEY = 13;
	/**
	 * Placed on image messages in uploadPicture before the upload request is sent.
	 */
	public static final int PENDING_ID = -999;

	/**
	 * Minimum gap in publish_t between time-notice entries: with lastDividerTime 1000, a message
	 * at 1600 gets a notice and moves lastDividerTime to 1600, while a message at 1599 does not.
	 */
	public static final int TIME_DIVIDER_SECONDS = 600;

	public static final String TAG = UserChatActivity.class.getCanonicalName();

	private static final int REQUEST_OFF_ACTIVITY = 0;
	private static final int REQUEST_DELETE_ACTIVITY = 1;
	private static final int REQUEST_CAMERA = 11;
	private static final int REQUEST_PICK_IMAGE = 12;

	/**
	 * Message codes registered with the service connection in onCreate and unregistered with the
	 * same array in onDestroy.
	 */
	private static final int[] MESSAGE_TYPES = {101, 503, 337, 331, 332, 121, 122, 259, 260, 261};

	private LayoutInflater layoutInflater;
	private UserChatHandler messageHandler;
	private ServiceConnection serviceConnection;
	private InputMethodManager inputMethodManager;
	private SharedPreferences preferences;
	private Animation slideAnimation;
	private File cameraImageFile;

	private ImageButton backButton;
	private TextView titleView;
	private ImageButton profileButton;

	private ImageView avatarView;
	PullToRefreshListView messageList;
	ChatMessageAdapter chatAdapter;

	private ImageButton emojiToggleButton;

	private ViewFlipper inputFlipper;
	private EmojiconEditText inputEditText;

	private Button talkButton;

	private ImageButton moreToggleButton;

	private ViewFlipper actionFlipper;
	private ImageButton attachToggleButton;
	private Button sendButton;

	private FrameLayout emojiPanel;

	private LinearLayout attachPanel;
	private Button pickImageButton;
	private Button cameraButton;
	private Button journeyButton;
	private Button extraButton;

	/**
	 * True while inputFlipper shows child 0; the input-method toggle flips it, and the emoji
	 * toggle sets it back to true.
	 */
	private boolean keyboardMode = true;
	private boolean inputEmpty = false;

	/**
	 * Both lists back chatAdapter. Messages composed on this screen go into pendingMessages,
	 * followed by notifyDataSetChanged so the list shows them.
	 */
	final ArrayList<ChattingMessage> chatMessages = new ArrayList<ChattingMessage>();
	final ArrayList<ChattingMessage> pendingMessages = new ArrayList<ChattingMessage>();

	/**
	 * Sent as the tm value of each older-history request in onRefresh.
	 */
	long oldestMessageTime = 9223372036854775L;
	long latestMessageTime = 0L;
	/**
	 * publish_t of the last time-notice entry added here. Because it starts at 0, the first
	 * message gets a notice whenever its publish_t is at least 600.
	 */
	long lastDividerTime = 0L;

	String userId;
	String targetId;

	/**
	 * initialLoaded and noMoreHistory choose onRefresh's branch: the initial load, a request for
	 * older messages, or turning pull-to-refresh off.
	 */
	boolean initialLoaded = false;
	boolean noMoreHistory = false;
	/**
	 * loadChatHistory starts a task only when both listReady and loadRequested are true. listReady
	 * is set only at the end of onCreate.
	 */
	private boolean listReady = false;
	boolean loadRequested = false;
	ProgressBar progressBar;

	private UserChatLoadTask loadTask;

	private long lastSyncTime = 0;

	private boolean stateFlag = false;
	private boolean modeFlag = false;

	/**
	 * Does nothing until both flags are set. Otherwise it cancels a load task still held in
	 * loadTask and starts a new one, so the newer load replaces the earlier one.
	 */
	final void loadChatHistory() {
		if (listReady && loadRequested) {
			if (loadTask != null && !loadTask.isCancelled()) {
				loadTask.cancel(true);
			}

			loadTask = new UserChatLoadTask(this);
			loadTask.execute();
		}
	}

	/**
	 * Copies the image at uri into a new temp .jpg and recompresses it in place. It then adds the
	 * image as a pending message and asks the service, under code 246, to upload the file, passing
	 * the message's tempId. Any file error is logged and nothing is added.
	 */
	private void uploadPicture(final Uri uri) {
		try {
			Logger.debug("yq", "UserChatActivity -> uploadPicture, uri=" + uri);

			// copy to cache folder
			final File file = TempFileCache.getInstance(this).createFile("jpg");
			// The nested finally blocks close both streams even if the copy fails, and both are
			// closed before decodeAndCompress reads the file.
			final FileOutputStream fos = new FileOutputStream(file);
			try {
				final InputStream is = getContentResolver().openInputStream(uri);
				try {
					IOUtils.copy(is, fos);
				} finally {
					is.close();
				}
			} finally {
				fos.close();
			}

			// compress the copied image and write it back
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ImageUtils.decodeAndCompress(file.getAbsolutePath(), bos);
			// Opening a FileOutputStream truncates the file, so the compressed bytes replace the
			// copied original rather than being appended to it.
			final FileOutputStream fos2 = new FileOutputStream(file);
			try {
				fos2.write(bos.toByteArray());
			} finally {
				fos2.close();
			}

			final ChattingMessage message = ChattingMessage.createImage(ObjectType.OT_USER, targetId, file.getAbsolutePath());

			// insert a time divider when enough time has passed since the last one
			if (message.message.publish_t - lastDividerTime >= TIME_DIVIDER_SECONDS) {
				final String timeString = TimeUtils.formatTime(message.message.publish_t);
				pendingMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, targetId, message.message.publish_t, timeString));
				lastDividerTime = message.message.publish_t;
			}

			// The list entry's id becomes PENDING_ID, while the upload bundle identifies the
			// message by tempId.
			message.id = PENDING_ID;
			pendingMessages.add(message);
			chatAdapter.notifyDataSetChanged();

			final Bundle data = new Bundle();
			data.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			data.putString("key_image", file.getAbsolutePath());
			data.putLong("key_id", message.tempId);
			data.putInt("key_image_type", 261);
			sendMessage(246, data);
			Logger.debug("yq", "UserChatActivity -> sendPictureMessage, send message to MessageService to upload");
		} catch (final FileNotFoundException fnfe) {
			Logger.error("yq", "Error while open image file", fnfe);
		} catch (final IOException ioe) {
			Logger.error("yq", "Error while save image file", ioe);
		}
	}

	/**
	 * Serialises the message's protocol payload into key_data together with its tempId and sends
	 * it under code 258; the text send button and the journey result both go through here.
	 */
	void sendChatMessage(final ChattingMessage message) {
		Logger.debug("yq", "UserChatActivity -> sendChatMessage, message => " + message);
		final Bundle data = new Bundle();
		data.putLong("key_id", message.tempId);
		data.putByteArray("key_data", message.message.toByteArray());
		sendMessage(258, data);
	}

	/**
	 * Shows a centred spinner over the content frame. The first call creates the spinner and adds
	 * it; later calls only make it visible again.
	 */
	private void showProgress() {
		if (progressBar == null) {
			final FrameLayout layout = (FrameLayout) findViewById(android.R.id.content);
			final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			lp.gravity = Gravity.CENTER;
			progressBar = new ProgressBar(this);
			progressBar.setLayoutParams(lp);
			// Because it is clickable, the bar consumes taps within its own bounds instead of
			// passing them to the views below.
			progressBar.setClickable(true);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setOnClickListener(this);
			layout.addView(progressBar);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Records whether the input is empty and shows actionFlipper child 0 when it is, child 1
	 * otherwise. Clearing the field after a send also lands here.
	 */
	@Override
	public void afterTextChanged(final Editable s) {
		inputEmpty = s.length() == 0;

		if (inputEmpty) {
			actionFlipper.setDisplayedChild(0);
		} else {
			actionFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
	}

	/**
	 * Each branch acts only on RESULT_OK, and request codes without a case are ignored.
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		switch (requestCode) {
		case REQUEST_OFF_ACTIVITY:
			// Off and delete each send a packet holding only targetId as actid, under codes 331
			// and 332 respectively, and then show the spinner.
			if (resultCode == Activity.RESULT_OK) {
				final Bundle bundle = new Bundle();
				final OffActivPacket.Builder builder = new OffActivPacket.Builder();
				builder.actid = targetId;
				bundle.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(331, bundle);
				showProgress();
			}
			break;
		case REQUEST_DELETE_ACTIVITY:
			if (resultCode == Activity.RESULT_OK) {
				final Bundle bundle = new Bundle();
				final DeleteActiv1Packet.Builder builder = new DeleteActiv1Packet.Builder();
				builder.actid = targetId;
				bundle.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(332, bundle);
				showProgress();
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				final Uri uri = Uri.fromFile(cameraImageFile);
				// The media-scanner broadcast adds the new camera file to the media store before
				// the file is uploaded.
				final Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				scanIntent.setData(uri);
				sendBroadcast(scanIntent);
				uploadPicture(uri);
			}
			break;
		case REQUEST_PICK_IMAGE:
			if (resultCode == Activity.RESULT_OK) {
				// A picker result code of 2 starts a camera capture into a new file, whose result
				// returns through REQUEST_CAMERA. Any other code uploads the chosen Image's uri,
				// if one was returned.
				final int code = data.getIntExtra("key_result_code", -1);
				if (code == 2) {
					cameraImageFile = ImageUtils.createCameraImageFile();
					final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
					startActivityForResult(intent, REQUEST_CAMERA);
				} else {
					final Image image = data.getParcelableExtra("key_image");
					if (image != null) {
						uploadPicture(image.uri);
					}
				}
			}
			break;
		case REQUEST_CREATE_JOURNEY:
			if (resultCode == Activity.RESULT_OK) {
				try {
					// The journey screen returns a serialised Blog in key_data. It is parsed,
					// added as a pending blog message and sent like a text message. A parse
					// failure is only logged, so nothing is added.
					final Blog blog = ObjectTypeMapper.WIRE.parseFrom(data.getByteArrayExtra("key_data"), Blog.class);
					Logger.debug("yq", "UserChatActivity -> onActivityResult, get a blog=>" + blog);
					final ChattingMessage message = ChattingMessage.createBlog(ObjectType.OT_USER, targetId, blog);
					if (message.message.publish_t - lastDividerTime >= TIME_DIVIDER_SECONDS) {
						final String timeString = TimeUtils.formatTime(message.message.publish_t);
						pendingMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, targetId, message.message.publish_t, timeString));
						lastDividerTime = message.message.publish_t;
					}
					pendingMessages.add(message);
					chatAdapter.notifyDataSetChanged();
					sendChatMessage(message);
				} catch (final IOException e) {
					Logger.error("yq", "Error while parse Blog", e);
				}
			}
		}
	}

	/**
	 * Dispatches clicks from the views wired in onCreate by view id; ids without a case fall to
	 * default and do nothing.
	 */
	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Hides the soft keyboard through the focused view's window token before finishing, so
			// the keyboard does not remain after the screen closes.
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				final View v2 = getCurrentFocus();
				if (v2 != null) {
					final IBinder token = v2.getWindowToken();
					if (token != null) {
						inputMethodManager.hideSoftInputFromWindow(token, 0);
					}
				}
			}
			finish();
			break;
		case R.id.button_send: {
			// send a message
			final ChattingMessage message = ChattingMessage.createText(ObjectType.OT_USER, targetId, inputEditText.getText().toString().trim());

			if (message.message.publish_t - lastDividerTime >= TIME_DIVIDER_SECONDS) {
				final String timeString = TimeUtils.formatTime(message.message.publish_t);
				pendingMessages.add(ChattingMessage.createNotice(ObjectType.OT_ACT, targetId, message.message.publish_t, timeString));
				lastDividerTime = message.message.publish_t;
			}

			pendingMessages.add(message);
			chatAdapter.notifyDataSetChanged();
			// Clearing the field fires afterTextChanged, which switches actionFlipper back to
			// child 0.
			inputEditText.setText(null);
			sendChatMessage(message);
		}
			break;
		case R.id.button_toggle_input_method:
			// Switches inputFlipper between child 0 with the soft keyboard shown and child 1 with
			// it hidden, and swaps this button's icon to match. Both panels are closed either way.
			if (keyboardMode) {
				inputFlipper.setDisplayedChild(1);
				if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
					inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				}
				emojiToggleButton.setImageResource(R.drawable.ic_toggle_keyboard);
				keyboardMode = false;
			} else {
				inputFlipper.setDisplayedChild(0);
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
				}
				emojiToggleButton.setImageResource(R.drawable.ic_toggle_voice);
				keyboardMode = true;
			}

			if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				moreToggleButton.setImageResource(R.drawable.ic_toggle_emoji);
			}

			if (attachPanel != null && attachPanel.getVisibility() == View.VISIBLE) {
				attachPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.editText_input: {
			if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				moreToggleButton.setImageResource(R.drawable.ic_toggle_emoji);
			}

			if (attachPanel != null && attachPanel.getVisibility() == View.VISIBLE) {
				attachPanel.setVisibility(View.GONE);
			}

			final ListView list = messageList.getRefreshableView();
			// ALWAYS_SCROLL makes the list jump to its last item on later data changes, keeping
			// recent messages in view while typing.
			list.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		}
			break;
		case R.id.button_press_talk:
			Toast.makeText(this, "Press to talk", Toast.LENGTH_SHORT).show();
			break;
		case R.id.button_toggle_emoji: {
			// Emoji are typed into inputEditText, so child 0 is shown first if child 1 was up.
			if (!keyboardMode) {
				inputFlipper.setDisplayedChild(0);
				emojiToggleButton.setImageResource(R.drawable.ic_toggle_voice);
				keyboardMode = true;
			}

			if (emojiPanel != null) {
				// Opening the emoji panel hides the keyboard and the attach panel; closing it
				// brings the keyboard back.
				if (emojiPanel.getVisibility() == View.GONE) {
					if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
						inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					}
					emojiPanel.setVisibility(View.VISIBLE);
					moreToggleButton.setImageResource(R.drawable.ic_toggle_keyboard);

					if (attachPanel != null && attachPanel.getVisibility() == View.VISIBLE) {
						attachPanel.setVisibility(View.GONE);
					}
				} else if (emojiPanel.getVisibility() == View.VISIBLE) {
					if (inputMethodManager != null) {
						inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
					}
					emojiPanel.setVisibility(View.GONE);
					moreToggleButton.setImageResource(R.drawable.ic_toggle_emoji);
				}
			}
		}
			break;
		case R.id.button_toggle_attach: {
			if (attachPanel != null) {
				// Opening the attach panel closes the emoji panel and the keyboard; closing it
				// leaves the keyboard hidden.
				if (attachPanel.getVisibility() == View.GONE) {
					attachPanel.setVisibility(View.VISIBLE);

					if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
						emojiPanel.setVisibility(View.GONE);
						moreToggleButton.setImageResource(R.drawable.ic_toggle_emoji);
					}

					if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
						inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					}
				} else if (attachPanel.getVisibility() == View.VISIBLE) {
					attachPanel.setVisibility(View.GONE);
				}
			}
		}
			break;
		case R.id.button_select_photo: {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ImagePickerActivity.class);
			// The picker's answer comes back through REQUEST_PICK_IMAGE, where result code 2 may
			// switch to the camera.
			intent.putExtra("key_mode", 0);
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
			break;
		case R.id.button_take_photo: {
			// The camera writes to cameraImageFile, which onActivityResult reads under
			// REQUEST_CAMERA, so the field must keep this file until the result arrives.
			cameraImageFile = ImageUtils.createCameraImageFile();
			final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraImageFile));
			startActivityForResult(intent, REQUEST_CAMERA);
		}
			break;
		case R.id.button_create_journey: {
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, CreateJourneyActivity.class);
			startActivityForResult(intent, REQUEST_CREATE_JOURNEY);
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Requires a non-empty key_id extra; without it the activity shows a toast and finishes before
	 * binding the service or wiring any view.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_chat);

		userId = DataCache.getInstance(this).getOnlineUserId();

		final Intent intent = getIntent();
		String name = null;
		if (intent != null) {
			targetId = intent.getStringExtra("key_id");
			name = intent.getStringExtra("key_name");
		}

		if (TextUtils.isEmpty(targetId)) {
			Toast.makeText(this, R.string.activity_id_not_null, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// replyMessenger wraps messageHandler and is assigned before bindMessageService runs.
		serviceConnection = new BaseFragmentActivityServiceConnection(this, TAG, MESSAGE_TYPES);
		messageHandler = new UserChatHandler(this);
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		slideAnimation = AnimationUtils.loadAnimation(this, R.anim.slide);

		// The adapter is built over both message lists, so later changes to them appear after
		// notifyDataSetChanged.
		chatAdapter = new ChatMessageAdapter(this, pendingMessages, chatMessages);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.textView_title);

		profileButton = (ImageButton) findViewById(R.id.button_profile);
		profileButton.setOnClickListener(this);

		avatarView = (ImageView) findViewById(R.id.imageView_avatar);

		messageList = (PullToRefreshListView) findViewById(R.id.listView_chat);

		emojiToggleButton = (ImageButton) findViewById(R.id.button_toggle_input_method);
		emojiToggleButton.setOnClickListener(this);

		inputFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_input);

		inputEditText = (EmojiconEditText) findViewById(R.id.editText_input);
		inputEditText.addTextChangedListener(this);
		inputEditText.setOnEditorActionListener(this);
		inputEditText.setOnClickListener(this);

		talkButton = (Button) findViewById(R.id.button_press_talk);
		talkButton.setOnClickListener(this);

		moreToggleButton = (ImageButton) findViewById(R.id.button_toggle_emoji);
		moreToggleButton.setOnClickListener(this);

		actionFlipper = (ViewFlipper) findViewById(R.id.viewFlipper_action);

		attachToggleButton = (ImageButton) findViewById(R.id.button_toggle_attach);
		attachToggleButton.setOnClickListener(this);

		sendButton = (Button) findViewById(R.id.button_send);
		sendButton.setOnClickListener(this);

		emojiPanel = (FrameLayout) findViewById(R.id.panel_emoji);

		attachPanel = (LinearLayout) findViewById(R.id.panel_attach);
		pickImageButton = (Button) findViewById(R.id.button_select_photo);
		pickImageButton.setOnClickListener(this);
		cameraButton = (Button) findViewById(R.id.button_take_photo);
		cameraButton.setOnClickListener(this);
		journeyButton = (Button) findViewById(R.id.button_create_journey);
		journeyButton.setOnClickListener(this);
		journeyButton.setVisibility(View.GONE);
		extraButton = (Button) findViewById(R.id.button_extra);
		extraButton.setOnClickListener(this);

		titleView.setText(name);

		// The emoji grid fragment goes into panel_emoji; its clicks come back through
		// onEmojiconClicked and onEmojiconBackspaceClicked, which edit inputEditText.
		getSupportFragmentManager().beginTransaction().replace(R.id.panel_emoji, EmojiconsFragment.newInstance(false)).commit();

		messageList.setOnRefreshListener(this);
		messageList.setAdapter(chatAdapter);
		final ListView list = messageList.getRefreshableView();
		// Image loading continues during ordinary scrolls but pauses during flings.
		list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// onTouch closes the keyboard and both panels when a touch on the list ends.
		list.setOnTouchListener(this);
		// listReady is set last, so loadChatHistory runs only after the adapter and list are in
		// place.
		listReady = true;
		loadChatHistory();
	}

	/**
	 * Unregisters the message codes and unbinds, then cancels any load task still running so it
	 * does not keep working for a destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, TAG, MESSAGE_TYPES);

		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Returns true for the send IME action, reporting it as handled, and false for any other
	 * action so default handling runs.
	 */
	@Override
	public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
		return actionId == EditorInfo.IME_ACTION_SEND;
	}

	@Override
	public void onEmojiconBackspaceClicked(final View v) {
		EmojiconsFragment.backspace(inputEditText);
	}

	@Override
	public void onEmojiconClicked(final Emojicon emojicon) {
		EmojiconsFragment.input(inputEditText, emojicon);
	}

	/**
	 * Before the first load, a pull retries loadChatHistory. Later pulls ask the service, under
	 * code 260, for up to 30 messages with this target, with tm set to oldestMessageTime. Once
	 * noMoreHistory is set, a pull turns pull-to-refresh off.
	 */
	@Override
	public void onRefresh(final PullToRefreshBase<ListView> refreshView) {
		if (!initialLoaded) {
			loadChatHistory();
		} else if (!noMoreHistory) {
			final GetMsgPacket.Builder builder = new GetMsgPacket.Builder();
			builder.tm = oldestMessageTime;
			builder.limit = 30;
			builder.withType = ObjectType.OT_USER;
			builder.withId = targetId;

			final Bundle data = new Bundle();
			data.putByteArray("key_data", builder.build().toByteArray());
			sendMessage(260, data);
		} else {
			messageList.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
	}

	@Override
	public boolean onTouch(final View v, final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
				inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			}

			if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
				emojiPanel.setVisibility(View.GONE);
				moreToggleButton.setImageResource(R.drawable.ic_toggle_emoji);
			}

			if (attachPanel != null && attachPanel.getVisibility() == View.VISIBLE) {
				attachPanel.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		// Returning false lets the list still handle the touch, so scrolling and item taps keep
		// working.
		return false;
	}
}
