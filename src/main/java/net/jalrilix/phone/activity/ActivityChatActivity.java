/*
 * Runs a chat screen for one conversation, where the id, type and name come from the launching
 * intent and the serialized Activity from its "key_data" extra. onCreate reads the user's role
 * from that Activity, builds the adapter over the two message lists, binds to the message service
 * for the codes in MESSAGE_TYPES and wires the input bar and, for activity chats, the popup menu.
 * Outgoing text, journey and image messages are added to the visible list first, with a time
 * notice when ten minutes have passed, and then handed to the service as coded messages in
 * Bundles. Pull-to-refresh either restarts the history load or asks the service for an older page
 * before fetchTime.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment.OnEmojiconClickedListener;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.EmojiconsFragment.OnEmojiconBackspaceClickedListener;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ChatMessageAdapter;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TempFileCache;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Blog;
import net.jalrilix.yactivity.protocol.DeleteActiv1Packet;
import net.jalrilix.yactivity.protocol.GetMsgPacket;
import net.jalrilix.yactivity.protocol.ObjectType;
import net.jalrilix.yactivity.protocol.OffActivPacket;
import net.jalrilix.yactivity.protocol.Participant;

import org.apache.commons.compress.utils.IOUtils;

public class ActivityChatActivity extends BaseFragmentActivity implements TextWatcher, OnClickListener, OnTouchListener,
		OnEditorActionListener, OnRefreshListener<ListView>, OnEmojiconClickedListener,
		OnEmojiconBackspaceClickedListener {
	public static final String CLASS_NAME = ActivityChatActivity.class.getCanonicalName();
	/**
	 * Minimum gap, in the same seconds unit as publish_t, between two outgoing messages before a
	 * time notice row is inserted ahead of the newer one.
	 */
	public static final int TIME_GAP_SECONDS = 10 * 60;
	/**
	 * Marks an image message whose upload has not finished; uploadPicture sets it before the
	 * message is shown.
	 */
	public static final int UNSENT_ID = -999;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult;
	 * REQUEST_JOURNEY is public, the others are used only here.
	 */
	private static final int REQUEST_EXIT = 0;
	private static final int REQUEST_DISMISS = 1;
	private static final int REQUEST_CAMERA = 11;
	private static final int REQUEST_PICK_IMAGE = 12;
	public static final int REQUEST_JOURNEY = 13;
	
	/**
	 * Message codes registered with the service when it is bound and unregistered in onDestroy;
	 * onCreate overwrites the first entry before binding, and because the array is static the
	 * change stays for later instances too.
	 */
	private static final int[] MESSAGE_TYPES = {0, 101, 337, 331, 332, 121, 122, 259, 260, 261, 330};

	private ServiceConnection serviceConnection;

	/**
	 * The running history load, kept so a new load or onDestroy can cancel it first.
	 */
	private ChatHistoryTask loadTask;
	private ImageButton backButton;
	private TextView titleView;
	private ImageButton moreButton;
	private PopupWindow menuPopup;
	private LinearLayout menuLayout;
	private Button manageButton, tripDetailButton, participantsButton, blogButton,
			galleryButton, closeMenuButton, dismissMenuButton, inviteButton,
			settingsButton, chatSettingsButton, exitButton;
	private ImageView headerImage;
	PullToRefreshListView messageList;
	private ImageButton voiceToggleButton;
	private ViewFlipper inputFlipper;
	private EmojiconEditText inputEditText;
	private Button talkButton;
	private ImageButton emojiButton;
	private ViewFlipper sendFlipper;
	private ImageButton moreToggleButton;
	private Button sendButton;
	private FrameLayout emojiContainer;
	private LinearLayout extrasPanel;
	private Button pickImageButton, cameraButton, journeyButton, extraButton;
	ProgressBar progressBar;
	
	ChatMessageAdapter messageAdapter;
	/**
	 * True while the text field is showing and false while the talk button is; the voice and emoji
	 * toggles flip it.
	 */
	private boolean textMode = true;
	/**
	 * Updated on each edit so the send flipper can switch between its two children.
	 */
	private boolean inputEmpty = false;
	
	/**
	 * 历史消息
	 */
	final ArrayList<ChattingMessage> historyMessages = new ArrayList<ChattingMessage>();
	/**
	 * 界面上缓存的消息
	 */
	final ArrayList<ChattingMessage> messages = new ArrayList<ChattingMessage>();
	/**
	 * 拉取消息的时间节点，初始时设置为好久以后的时间
	 */
	long fetchTime = Long.MAX_VALUE / 1000;
	/**
	 * Publish time of the last message that got a time notice; at 0, the first outgoing message
	 * gets a notice whenever its publish_t is at least TIME_GAP_SECONDS.
	 */
	long lastPublishTime = 0L;
	/**
	 * 标记是否已经加载了历史消息，未加载时下拉将重新加载
	 */
	boolean historyLoaded = false;
	/**
	 * 标记历史消息是否已经拉完，如果为true，将禁用PullToRefresh
	 */
	boolean historyExhausted = false;
	
	private LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	private Animation animation;
	
	String userId;
	String activityId;
	int objectType;
	
	private String activityName;

	/**
	 * Set true only at the end of onCreate, so startLoading does nothing while the views and
	 * adapter are still being built.
	 */
	private boolean dataReady = false;
	/**
	 * Second gate for startLoading; a load starts only when this and dataReady are both true.
	 */
	boolean canLoad = false;
	
	/**
	 * Target file for the camera; it is kept in a field because the capture result intent does not
	 * carry it back and onActivityResult needs it again.
	 */
	private File captureFile;
	private String activityImage;
	private long activityDate = 0L;
	/**
	 * Set in onCreate from the participant entry of the current user; it decides whether the
	 * manage button shows and which participants screen opens.
	 */
	private boolean isAdmin = false;
	/**
	 * True when the Activity's uid is the current user; it turns the exit button into a dismiss
	 * button and routes it to the dismiss flow.
	 */
	private boolean isOwner = false;
	/**
	 * Consumes only the IME send action, so the keyboard does not go on to its default handling
	 * for it; every other action returns false and is handled as usual.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return actionId == EditorInfo.IME_ACTION_SEND;
	}

	/**
	 * Sets up the screen in a fixed order: intent extras, Activity parsing and role, adapter,
	 * service binding, views, list wiring and then the first load. It finishes early, without
	 * binding to the service, when the id extra is empty or the Activity bytes cannot be parsed.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_grid);
		userId = DataCache.getInstance(this).getOnlineUserId();
		Intent intent = getIntent();
		if (null != intent) {
			objectType = intent.getIntExtra("key_type", ObjectType.OT_USER.getValue());
			activityId = intent.getStringExtra("key_id");
			activityName = intent.getStringExtra("key_name");
		}
		if (TextUtils.isEmpty(activityId)) {
			Toast.makeText(this, R.string.invalid_parameters, Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		// The intent is used here even though the null check above was skipped; a missing data
		// extra hands null to the parser below.
		byte[] activityData = intent.getByteArrayExtra("key_data");
		Activity theActivity = null;
		// 0 when the user is not among the participants
		int role = 0;
		try {
			theActivity = ObjectTypeMapper.WIRE.parseFrom(activityData, Activity.class);
			List<Participant> participants = theActivity.part;
			// The loop stops at the first entry whose uid matches, so a duplicate entry for the
			// same user is never read.
			for (Participant participant : participants) {
				if (!participant.uid.equals(userId)) {
					continue;
				}
				if (participant.role != null && participant.role == Participant.Role.RL_ADMIN) {
					isAdmin = true;	
				}
				role = participant.person_n != null && participant.person_n > 0 ? 2 : 1;
				break;
			}
			isOwner = theActivity.uid.equals(userId);
			
			activityImage = theActivity.image;
			activityDate = NumberUtils.toLong(theActivity.act_t);
			
			MESSAGE_TYPES[0] = 502;
			// The adapter holds both lists itself, so later adds to messages only need
			// notifyDataSetChanged to appear.
			messageAdapter = new ChatMessageAdapter(this, messages, historyMessages, theActivity, role);
		} catch (IOException e) {
			Logger.error("yq", "Error while parse Activity", e);
			finish();
			return;
		}
		
		// Binding happens only after the adapter exists, because replies from the service go
		// through the handler into these lists.
		serviceConnection = new BaseFragmentActivityServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
		messageHandler = new ChatActivityHandler(this);
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);

		layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		animation = AnimationUtils.loadAnimation(this, R.anim.cycle);

		backButton = (ImageButton) findViewById(R.id.a_left);
		backButton.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.a_title);

		// The popup menu and the more button exist only for activity chats; for any other type
		// menuPopup stays null, and the more button never gets this click listener.
		if (objectType == ObjectType.OT_ACT.getValue()) {
			moreButton = (ImageButton) findViewById(R.id.a_right_more);
			moreButton.setVisibility(View.VISIBLE);
			moreButton.setOnClickListener(this);

			menuLayout = (LinearLayout) layoutInflater.inflate(R.layout.activity_chat_menus, null, false);
			manageButton = (Button) menuLayout.findViewById(R.id.btn_manage);
			// Only admins see the manage entry; for others it is GONE, so its click case cannot be
			// reached.
			if (isAdmin) {
				manageButton.setVisibility(View.VISIBLE);
				manageButton.setOnClickListener(this);
			} else {
				manageButton.setVisibility(View.GONE);
			}

			tripDetailButton = (Button) menuLayout.findViewById(R.id.btn_trip_detail);
			tripDetailButton.setOnClickListener(this);
			participantsButton = (Button) menuLayout.findViewById(R.id.btn_participants);
			participantsButton.setOnClickListener(this);
			blogButton = (Button) menuLayout.findViewById(R.id.btn_blogs);
			blogButton.setOnClickListener(this);
			galleryButton = (Button) menuLayout.findViewById(R.id.btn_gallery);
			galleryButton.setOnClickListener(this);

			closeMenuButton = (Button) menuLayout.findViewById(R.id.btn_close_menu);
			closeMenuButton.setOnClickListener(this);
			dismissMenuButton = (Button) menuLayout.findViewById(R.id.btn_dismiss);
			dismissMenuButton.setOnClickListener(this);
			inviteButton = (Button) menuLayout.findViewById(R.id.btn_invite);
			inviteButton.setOnClickListener(this);
			settingsButton = (Button) menuLayout.findViewById(R.id.btn_settings);
			settingsButton.setOnClickListener(this);
			chatSettingsButton = (Button) menuLayout.findViewById(R.id.btn_chat_settings);
			chatSettingsButton.setOnClickListener(this);
			exitButton = (Button) menuLayout.findViewById(R.id.btn_exit);
			if (isOwner) {
				exitButton.setText(R.string.dismiss);
			}
			exitButton.setOnClickListener(this);

			// The popup is focusable and touchable outside, so a tap outside closes it and the
			// back key closes it before leaving the screen.
			menuPopup = new PopupWindow(menuLayout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
			menuPopup.setFocusable(true);
			menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupmenu_bg_gray));
			menuPopup.setOutsideTouchable(true);
		}

		headerImage = (ImageView) findViewById(R.id.a_header_image);
		messageList = (PullToRefreshListView) findViewById(R.id.message_list);

		voiceToggleButton = (ImageButton) findViewById(R.id.voice_toggle_btn);
		voiceToggleButton.setOnClickListener(this);
		inputFlipper = (ViewFlipper) findViewById(R.id.text_input_flipper);
		inputEditText = (EmojiconEditText) findViewById(R.id.chat_edit);
		inputEditText.addTextChangedListener(this);
	    inputEditText.setOnEditorActionListener(this);
        inputEditText.setOnClickListener(this);
		talkButton = (Button) findViewById(R.id.talk_btn);
		talkButton.setOnClickListener(this);
		emojiButton = (ImageButton) findViewById(R.id.emoji_toggle_btn);
		emojiButton.setOnClickListener(this);
		sendFlipper = (ViewFlipper) findViewById(R.id.send_flipper);
		moreToggleButton = (ImageButton) findViewById(R.id.more_toggle_button);
		moreToggleButton.setOnClickListener(this);
		sendButton = (Button) findViewById(R.id.send_btn);
		sendButton.setOnClickListener(this);
		
		emojiContainer = (FrameLayout) findViewById(R.id.emoji_container);
		extrasPanel = (LinearLayout) findViewById(R.id.chat_more_buttons);
		pickImageButton = (Button) findViewById(R.id.chat_extra_image);
		pickImageButton.setOnClickListener(this);
		cameraButton = (Button) findViewById(R.id.chat_extra_camera);
		cameraButton.setOnClickListener(this);
		journeyButton = (Button) findViewById(R.id.chat_extra_journey);
		journeyButton.setOnClickListener(this);
		
		// Journeys can only be attached in activity chats, so the button is hidden for every other
		// type.
		if (objectType != ObjectType.OT_ACT.getValue()) {
			journeyButton.setVisibility(View.GONE);
		}
		extraButton = (Button) findViewById(R.id.chat_extra_more);
		extraButton.setOnClickListener(this);

		titleView.setText(activityName);

		// The emoji grid is put into its container once; clicks on it reach this class through the
		// emoji listener interfaces.
		getSupportFragmentManager().beginTransaction().replace(R.id.emoji_container, EmojiconsFragment.newInstance(false))
        .commit();
		
		messageList.setOnRefreshListener(this);

		messageList.setAdapter(messageAdapter);
		ListView list = messageList.getRefreshableView();
		// Image loading keeps running during a normal scroll and pauses only during a fling, which
		// keeps the list smooth.
		list.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		// The touch listener closes the keyboard, emoji grid and extras panel whenever a finger
		// lifts off the list.
		list.setOnTouchListener(this);
		
		dataReady = true;
		
		startLoading();
	}

	/**
	 * Unregisters the same codes that were registered at bind time and cancels any history load
	 * still running, so it cannot touch this screen afterwards.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_TYPES);
		if (null != loadTask && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	/**
	 * Handles three cases: before history has loaded the full load is retried; while older pages
	 * remain, a page of up to 30 messages before fetchTime is requested with code 260; once
	 * history is used up, pulling is turned off.
	 */
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		if (!historyLoaded) {
			startLoading();
		} else if (!historyExhausted) {
			GetMsgPacket.Builder builder = new GetMsgPacket.Builder();
			builder.tm = fetchTime;
			builder.limit = 30;
			builder.withType = ObjectTypeMapper.toObjectType(objectType);
			builder.withId = activityId;
			Bundle msgPayload = new Bundle();
			msgPayload.putByteArray("key_data", builder.build().toByteArray());
			sendMessage(260, msgPayload);
		} else {
			messageList.setMode(Mode.DISABLED);
		}
	}

	private ChatActivityHandler messageHandler;
	
	/**
	 * Any earlier task is cancelled before a new one starts, so at most one history load runs at a
	 * time.
	 */
	final void startLoading() {
		if (!dataReady || !canLoad) {
			return;
		}
		if (null != loadTask && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new ChatHistoryTask(this);
		loadTask.execute();
	}

	/**
	 * Child 0 of the send flipper shows for an empty field and child 1 once it has any text;
	 * spaces count as text here but are trimmed away on send.
	 */
	@Override
	public void afterTextChanged(Editable s) {
		inputEmpty = s.length() == 0;
		if (inputEmpty) {
			sendFlipper.setDisplayedChild(0);
		} else {
			sendFlipper.setDisplayedChild(1);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	/**
	 * Returns false so the list still gets the event and keeps scrolling; only ACTION_UP is acted
	 * on.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
				inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
			}
			if (emojiContainer != null && emojiContainer.getVisibility() == View.VISIBLE) {
            	emojiContainer.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_chat_facecontrol);
			}
			if (extrasPanel != null && extrasPanel.getVisibility() == View.VISIBLE) {
				extrasPanel.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
		return false;
	}

	/**
	 * Routes every click by view id; menu entries close the popup first, then open the screen for
	 * this activity id, and input-bar toggles keep the keyboard, emoji grid and extras panel from
	 * showing at once.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.a_left:
			// Hides the keyboard before finishing, using the focused view's window token, so it
			// does not stay on screen over the previous activity.
			if (inputMethodManager != null && inputMethodManager.isActive()) { // a soft keyboard is popup
				View focus = getCurrentFocus();
				if (focus != null) {
					IBinder imeBinder = focus.getWindowToken();
					if (imeBinder != null) {
						inputMethodManager.hideSoftInputFromWindow(imeBinder, 0);
					}
				}
			}
			finish();
			break;
		case R.id.btn_manage:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, TripManageActivity.class);
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.btn_trip_detail:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, TripDetailActivity.class);
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.action_trip_participate: // enroll
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, EnrollActivity.class);
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.btn_participants:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Admins get the admin participants screen and everyone else the plain list, with the
			// same id extra.
			if (isAdmin) {
				intent.setClass(this, ParticAdminActivity.class);
			} else {
				intent.setClass(this, ParticipantsActivity.class);
			}
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.btn_blogs:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, BlogListActivity.class);
			intent.putExtra("key_id", activityId);
			intent.putExtra("key_date", activityDate);
			startActivity(intent);
			break;
		case R.id.btn_gallery:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, TripGalleryActivity.class);
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.btn_close_menu:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		case R.id.btn_dismiss:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			break;
		case R.id.btn_invite:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, InviteActivity.class);
			intent.putExtra("key_id", activityId);
			intent.putExtra("key_name", activityName);
			intent.putExtra("key_image", activityImage);
			startActivity(intent);
			break;
		case R.id.btn_settings:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ChatSettingsActivity_.class);
			intent.putExtra("key_id", activityId);
			startActivity(intent);
			break;
		case R.id.btn_chat_settings:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ChatSettingsActivity.class);
			intent.putExtra("key_id", activityId);
			intent.putExtra("key_name", activityName);
			startActivity(intent);
			break;
		case R.id.btn_exit:
			if (null != menuPopup && menuPopup.isShowing()) {
				menuPopup.dismiss();
			}
			// Owners go through the dismiss confirmation and others through the exit confirmation;
			// either result comes back in onActivityResult and is only then sent to the service.
			if (isOwner) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(this, DismissActivity.class);
				startActivityForResult(intent, REQUEST_DISMISS);
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(this, ExitActivityActivity.class);
				startActivityForResult(intent, REQUEST_EXIT);
			}
			break;
		case R.id.a_right_more:
			// Safe to use menuPopup here because this id is only wired up when the popup was
			// built.
			menuPopup.showAsDropDown(v);
			break;
		case R.id.voice_toggle_btn:
			// Swaps between the text field and the talk button; going to voice hides the keyboard,
			// going back asks for it implicitly, and both close the emoji grid and extras panel.
			if (textMode) {
				inputFlipper.setDisplayedChild(1);
				if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
					inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
				}
				voiceToggleButton.setImageResource(R.drawable.ic_chat_keyboard);
				textMode = false;
			} else {
				inputFlipper.setDisplayedChild(0);
				if (inputMethodManager != null) {
					inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
				}
				voiceToggleButton.setImageResource(R.drawable.ic_chat_voice);
				textMode = true;
			}
			if (emojiContainer != null && emojiContainer.getVisibility() == View.VISIBLE) {
            	emojiContainer.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_chat_facecontrol);
			}
			if (extrasPanel != null && extrasPanel.getVisibility() == View.VISIBLE) {
				extrasPanel.setVisibility(View.GONE);
			}
			break;
		case R.id.chat_edit: // 点击后如果有表情输入框，需要隐去
			if (emojiContainer != null && emojiContainer.getVisibility() == View.VISIBLE) {
            	emojiContainer.setVisibility(View.GONE);
                emojiButton.setImageResource(R.drawable.ic_chat_facecontrol);
			}
			if (extrasPanel != null && extrasPanel.getVisibility() == View.VISIBLE) {
				extrasPanel.setVisibility(View.GONE);
			}
			// Always-scroll transcript mode makes the list jump to its end whenever items are
			// added, so a new message stays in view while typing.
			messageList.getRefreshableView().setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			break;
		case R.id.talk_btn:
			Toast.makeText(this, "Press to talk", Toast.LENGTH_SHORT).show();
			break;
		// Forces text mode first, then toggles the emoji grid against the keyboard: opening the
		// grid hides the keyboard and extras panel, closing it brings the keyboard back.
		case R.id.emoji_toggle_btn:
			if (!textMode) {
				inputFlipper.setDisplayedChild(0);
				voiceToggleButton.setImageResource(R.drawable.ic_chat_voice);
				textMode = true;
			}
			if (emojiContainer != null) {
				if (emojiContainer.getVisibility() == View.GONE) {
					if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
						inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					}
					emojiContainer.setVisibility(View.VISIBLE);
	            	emojiButton.setImageResource(R.drawable.ic_chat_keyboard);
	            	if (extrasPanel != null && extrasPanel.getVisibility() == View.VISIBLE) {
	            		extrasPanel.setVisibility(View.GONE);
	            	}
				} else if (emojiContainer.getVisibility() == View.VISIBLE) {
					if (inputMethodManager != null) {
						inputMethodManager.showSoftInput(inputEditText, InputMethodManager.SHOW_IMPLICIT);
					}
	            	emojiContainer.setVisibility(View.GONE);
	                emojiButton.setImageResource(R.drawable.ic_chat_facecontrol);
				}
			}
			break;
		// Opening the extras panel closes the emoji grid and keyboard; closing it leaves the
		// keyboard hidden.
		case R.id.more_toggle_button:
			if (extrasPanel != null) {
				if (extrasPanel.getVisibility() == View.GONE) {
					extrasPanel.setVisibility(View.VISIBLE);
	            	if (emojiContainer != null && emojiContainer.getVisibility() == View.VISIBLE) {
	            		emojiContainer.setVisibility(View.GONE);
	            		emojiButton.setImageResource(R.drawable.ic_chat_facecontrol);
	            	}
					if (inputMethodManager != null && inputMethodManager.isActive(inputEditText)) {
						inputMethodManager.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
					}
				} else if (extrasPanel.getVisibility() == View.VISIBLE) {
					extrasPanel.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.chat_extra_image:
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ImagePickerActivity.class);
			intent.putExtra("key_mode", 0);
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
			break;
		case R.id.chat_extra_camera:
			// A new file is made for each capture and kept in captureFile for the result.
			captureFile = ImageUtils.createCameraImageFile();
	        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
	        startActivityForResult(intent, REQUEST_CAMERA);
			break;
		case R.id.chat_extra_journey:
			intent = new Intent(Intent.ACTION_VIEW);
        	intent.addCategory(Intent.CATEGORY_DEFAULT);
        	intent.setClass(this, CreateJourneyActivity.class);
        	startActivityForResult(intent, REQUEST_JOURNEY);
			break;
		case R.id.send_btn:
			// The trimmed text may be empty when the field held only spaces; nothing is sent then.
			String message = inputEditText.getText().toString().trim();
			if (TextUtils.isEmpty(message)) {
				break;
			}
			final ChattingMessage chatMsg = ChattingMessage.createText(ObjectTypeMapper.toObjectType(objectType), activityId, message);
			// Worked example: with lastPublishTime 1000, a message at 1500 gives 500, which is
			// under 600, so no notice is added; a message at 1700 gives 700, so a notice goes in
			// first and lastPublishTime becomes 1700.
			long diffSeconds = chatMsg.message.publish_t - lastPublishTime;
			if (diffSeconds >= TIME_GAP_SECONDS) { // 10min
				String timeStr = TimeUtils.formatTime(chatMsg.message.publish_t);
				ChattingMessage timeMsg = ChattingMessage.createNotice(ObjectType.OT_ACT, activityId, chatMsg.message.publish_t, timeStr);
				messages.add(timeMsg);
				lastPublishTime = chatMsg.message.publish_t;
			}
			// The message is shown and the field cleared before it is handed to the service, so
			// the list does not wait on the send.
			messages.add(chatMsg);
			messageAdapter.notifyDataSetChanged();
			inputEditText.setText(null);
			
			sendChatMessage(chatMsg);
			break;
		default:
			break;
		}
	}

	/**
	 * Exit and dismiss results send their packets with codes 331 and 332 and show the progress
	 * overlay; image, camera and journey results turn into outgoing messages.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_EXIT:
			if (RESULT_OK == resultCode) {
				Bundle msgData = new Bundle();
				OffActivPacket.Builder builder = new OffActivPacket.Builder();
				builder.actid = activityId;
				msgData.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(331, msgData);
				showProgress();
			}
			break;
		case REQUEST_DISMISS:
			if (RESULT_OK == resultCode) {
	            Bundle msgData = new Bundle();
				DeleteActiv1Packet.Builder builder = new DeleteActiv1Packet.Builder();
				builder.actid = activityId;
				msgData.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(332, msgData);
				showProgress();
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// The media-scanner broadcast adds the new photo to the system gallery before it
				// is uploaded.
				Uri fileUri = Uri.fromFile(captureFile);
				Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			    scanIntent.setData(fileUri);
			    sendBroadcast(scanIntent);
				uploadPicture(fileUri);
			}
			break;
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				// Result code 2 from the picker means the user chose the camera instead, so a
				// fresh capture file is made and the camera opened; any other code expects a
				// picked image.
				int action = data.getIntExtra("key_result_code", -1);
				if (action == 2) { // open the camera instead
					captureFile = ImageUtils.createCameraImageFile();
			        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(captureFile));
			        startActivityForResult(captureIntent, REQUEST_CAMERA);
				} else {
					Image image = data.getParcelableExtra("key_image");
					if (null != image) {
						uploadPicture(image.uri);
					}
				}
			}
			break;
		case REQUEST_JOURNEY:
			if (resultCode == RESULT_OK) {
				byte[] journeyData = data.getByteArrayExtra("key_data");
	        	try {
					// The journey comes back as a serialized Blog; if parsing fails it is only
					// logged and nothing is added or sent.
					Blog blog = ObjectTypeMapper.WIRE.parseFrom(journeyData, Blog.class);
					Logger.debug("yq", "ActivityChatActivity -> onActivityResult, get a blog=>" + blog);
					final ChattingMessage chattingMessage = ChattingMessage.createBlog(ObjectTypeMapper.toObjectType(objectType), activityId, blog);
					long diff = chattingMessage.message.publish_t - lastPublishTime;
					if (diff >= TIME_GAP_SECONDS) {
						String timeStr = TimeUtils.formatTime(chattingMessage.message.publish_t);
						ChattingMessage timeMsg = ChattingMessage.createNotice(ObjectType.OT_ACT, activityId, chattingMessage.message.publish_t, timeStr);
						messages.add(timeMsg);
						lastPublishTime = chattingMessage.message.publish_t;
					}
					messages.add(chattingMessage);
					messageAdapter.notifyDataSetChanged();
					sendChatMessage(chattingMessage);
				} catch (IOException e) {
					Logger.error("yq", "Error while parse Blog", e);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the picture into a new temporary jpg, compresses it in memory and writes the result
	 * back over the same file, so the upload uses the smaller copy. It then adds an image message
	 * marked UNSENT_ID and asks the service, with code 246, to upload the file, passing the
	 * message's tempId under key_id. An IO failure at any step is only logged.
	 */
	private void uploadPicture(Uri fileUri) {
		try {
			Logger.debug("yq", "ActivityChatActivity -> uploadPicture, uri=" + fileUri);
			File nFile = TempFileCache.getInstance(this).createFile("jpg");
			FileOutputStream fos = new FileOutputStream(nFile);
			try {
				InputStream is = getContentResolver().openInputStream(fileUri);
				try {
					IOUtils.copy(is, fos);
				} finally {
					is.close();
				}
			} finally {
				fos.close();
			}
			// Compression reads from the copy already on disk and writes into memory, so the file
			// can be rewritten afterwards without reading and writing it at the same time.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageUtils.decodeAndCompress(nFile.getAbsolutePath(), out);
			fos = new FileOutputStream(nFile);
			fos.write(out.toByteArray());
			fos.close();
			final ChattingMessage chattingMessage = ChattingMessage.createImage(ObjectTypeMapper.toObjectType(objectType), activityId, nFile.getAbsolutePath());
			long diff = chattingMessage.message.publish_t - lastPublishTime;
			if (diff >= TIME_GAP_SECONDS) {
				String timeStr = TimeUtils.formatTime(chattingMessage.message.publish_t);
				ChattingMessage timeMsg = ChattingMessage.createNotice(ObjectType.OT_ACT, activityId, chattingMessage.message.publish_t, timeStr);
				messages.add(timeMsg);
				lastPublishTime = chattingMessage.message.publish_t;
			}
			// The id is set after the time-notice check, and only on the image message, not on the
			// notice.
			chattingMessage.id = UNSENT_ID;
			messages.add(chattingMessage);
			messageAdapter.notifyDataSetChanged();

			Bundle msgData = new Bundle();
			msgData.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			msgData.putString("key_image", nFile.getAbsolutePath());
			msgData.putLong("key_id", chattingMessage.tempId);
			msgData.putInt("key_image_type", 261);
			sendMessage(246, msgData);
			Logger.debug("yq", "ActivityChatActivity -> sendPictureMessage, send message to MessageService to upload");
		} catch (FileNotFoundException e) {
			Logger.error("yq", "Error while open image file", e);
		} catch (IOException e) {
			Logger.error("yq", "Error while save image file", e);
		}
	}
	
	/**
	 * Sends the serialized message with code 258 together with its tempId under key_id.
	 */
	void sendChatMessage(final ChattingMessage chatMsg) {
		Logger.debug("yq", "ActivityChatActivity -> sendChatMessage, message => " + chatMsg);
		Bundle msgData = new Bundle();
		msgData.putLong("key_id", chatMsg.tempId);
		msgData.putByteArray("key_data", chatMsg.message.toByteArray());
		sendMessage(258, msgData);
	}

	/**
	 * Creates a centered progress bar over the content root the first time and only shows it again
	 * on later calls. Because it is clickable, it takes taps that would otherwise reach the views
	 * below it.
	 */
	private void showProgress() {
		if (progressBar == null) {
			FrameLayout rootLayout = (FrameLayout) this.findViewById(android.R.id.content);
			FrameLayout.LayoutParams progressLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
			progressLayout.gravity = Gravity.CENTER;
			progressBar = new ProgressBar(this);
			progressBar.setLayoutParams(progressLayout);
			progressBar.setClickable(true);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setOnClickListener(this);
			rootLayout.addView(progressBar);
		} else {
			progressBar.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int lengthBefore, int lengthAfter) {
	}
	
	/**
	 * Inserts the chosen emoji into the text field; the text watcher then updates the send
	 * flipper.
	 */
	@Override
	public void onEmojiconClicked(Emojicon emojicon) {
		EmojiconsFragment.input(inputEditText, emojicon);
	}

	/**
	 * Deletes backwards in the text field the same way the keyboard backspace would, so an emoji
	 * made of several characters is removed whole.
	 */
	@Override
	public void onEmojiconBackspaceClicked(View v) {
		EmojiconsFragment.backspace(inputEditText);
	}
	
}
