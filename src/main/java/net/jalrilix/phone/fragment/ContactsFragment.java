/*
 * Shows the signed-in user's friends in a sectioned list with a search box, unread badges and
 * shortcut buttons. onCreate creates the handler and the reply messenger, binds the message
 * service with the codes in INTERESTED_MESSAGES, and fetches the inflater, title and animation.
 * initContentView then builds the list with its header and footer, starts the background friend
 * load and subscribes to unread counts. Several fields are package-private so that
 * ContactsHandler, FriendLoadTask and SuggestionClickListener can read and fill them. onDestroy
 * removes the listener, unregisters from the service and cancels any running load.
 */
package net.jalrilix.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeButton;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.account.UnreadListener;
import net.jalrilix.phone.activity.ChatListActivity;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.FriendNewsActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MoreFriendActivity;
import net.jalrilix.phone.activity.NewContactActivity;
import net.jalrilix.phone.adapter.FriendSearchAdapter;
import net.jalrilix.phone.adapter.FriendSectionAdapter;
import net.jalrilix.phone.model.Friend;
import net.jalrilix.phone.util.Logger;

public class ContactsFragment extends MessageFragment implements TextWatcher,
		View.OnClickListener, AdapterView.OnItemClickListener, UnreadListener {

	public static final String TAG = ContactsFragment.class.getCanonicalName();
	private static final int REQUEST_CODE_DEFAULT = 0;

	/**
	 * The same array is sent when the service connects and again on unbind, so registration and
	 * unregistration name the same codes.
	 */
	private static final int[] INTERESTED_MESSAGES = { 101, 235, 236, 207,
			213, 215, 241, 240 };

	private ImageButton chatButton;
	private ImageButton moreFriendButton;
	private LinearLayout headerView;
	TextView footerView;

	/**
	 * the input EditText for search people
	 */
	AutoCompleteTextView searchInput;
	/**
	 * the clear button in EditText
	 */
	private ImageButton clearButton;
	private InputMethodManager inputMethodManager;

	private BGABadgeButton newFriendBadge;
	private BGABadgeButton chatBadge;
	private Button newsButton;

	/**
	 * Friends list view
	 */
	PinnedSectionListView listView;

	private final ServiceConnection serviceConnection = new MessageServiceConnection(
			this, TAG, INTERESTED_MESSAGES);
	private ContactsHandler handler;

	private FriendLoadTask loadTask;
	private LayoutInflater layoutInflater;
	String title;
	private Animation animation;

	/**
	 * This field is final, so the reference handed to friendAdapter in initContentView never
	 * changes.
	 */
	final ArrayList<Friend> friends = new ArrayList<Friend>();
	FriendSectionAdapter friendAdapter;
	final ArrayList<Friend> suggestions = new ArrayList<Friend>();
	FriendSearchAdapter suggestionAdapter;
	/**
	 * Written to the saved state only when non-empty.
	 */
	private final ArrayList<String> sectionTitles = new ArrayList<String>();
	private final ArrayList<Integer> sectionPositions = new ArrayList<Integer>();
	final ArrayList<Friend> pinnedFriends = new ArrayList<Friend>();

	public static final ContactsFragment newInstance() {
		ContactsFragment contacts_fragment = new ContactsFragment();
		return contacts_fragment;
	}

	/**
	 * Visibility is set only when it differs. INVISIBLE keeps the button's space, so the input
	 * does not shift while typing.
	 */
	private final void updateClearButton() {
		if (TextUtils.isEmpty(searchInput.getText())) {
			if (clearButton.getVisibility() != View.INVISIBLE) {
				clearButton.setVisibility(View.INVISIBLE);
			}
		} else {
			if (clearButton.getVisibility() != View.VISIBLE) {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * An unfinished load is cancelled before a new one starts, so an older load does not deliver
	 * after a newer one. The task is given the current online user id from DataCache.
	 */
	final void loadFriends() {
		if (null != loadTask && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		DataCache cache = DataCache.getInstance(getActivity());
		String userId = cache.getOnlineUserId();
		loadTask = new FriendLoadTask(this, getActivity(), userId);
		loadTask.execute();
	}

	@Override
	public View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Logger.error("yq", "ContactsFragment -> initContentView");

		LinearLayout ll = (LinearLayout) inflater.inflate(
				R.layout.fragment_phone_contacts, container, false);
		chatButton = (ImageButton) ll.findViewById(R.id.btn_chat);
		chatButton.setOnClickListener(this);
		moreFriendButton = (ImageButton) ll.findViewById(R.id.btn_friend);
		moreFriendButton.setOnClickListener(this);

		listView = (PinnedSectionListView) ll.findViewById(R.id.listview_friend);

		// This uses the inflater fetched in onCreate, so onCreate must have run first. The header
		// and footer are inflated without a parent because the list view attaches them itself.
		headerView = (LinearLayout) layoutInflater.inflate(
				R.layout.listview_phone_header_friend, null, false);
		searchInput = (AutoCompleteTextView) headerView
				.findViewById(R.id.et_search_input);
		searchInput.addTextChangedListener(this);

		clearButton = (ImageButton) headerView
				.findViewById(R.id.imgbtn_clear_input);
		clearButton.setOnClickListener(this);
		newFriendBadge = (BGABadgeButton) headerView
				.findViewById(R.id.new_friend_invitation);
		newFriendBadge.setOnClickListener(this);
		chatBadge = (BGABadgeButton) headerView
				.findViewById(R.id.new_private_chat);
		chatBadge.setOnClickListener(this);
		newsButton = (Button) headerView.findViewById(R.id.friend_feed);
		newsButton.setOnClickListener(this);

		footerView = (TextView) layoutInflater.inflate(
				R.layout.listview_phone_footer_friend, null, false);

		listView.setOnItemClickListener(this);
		// The header is added before setAdapter, as older list views require. It shifts item
		// positions by one, which onItemClick accounts for.
		listView.addHeaderView(headerView);
		listView.addFooterView(footerView);
		listView.setShadowVisible(false);
		listView.setFastScrollEnabled(true);

		friendAdapter = new FriendSectionAdapter(getActivity(), friends,
				pinnedFriends);
		suggestionAdapter = new FriendSearchAdapter(getActivity(), suggestions);
		listView.setAdapter(friendAdapter);
		searchInput.setAdapter(suggestionAdapter);
		searchInput.setOnItemClickListener(new SuggestionClickListener(this));

		// Loading starts whenever the content view is built, and MessageFragment builds it only
		// once per instance.
		loadFriends();

		// Restoring the text with setText fires afterTextChanged, which shows the clear button.
		if (null != savedInstanceState) {
			String constraint = savedInstanceState.getString("constraint");
			if (null != constraint && constraint.length() > 0) {
				searchInput.setText(constraint);
			}
		}

		// Registered under TAG; onDestroy removes it with the same key.
		UnreadCache.getInstance(getActivity()).addListener(TAG, this);
		return ll;
	}

	@Override
	public void onCountChanged(int countType, int count) {
		// Type 1 drives the chat badge and type 2 the new-friend badge. A count of zero or less
		// hides the badge.
		switch (countType) {
		case 1:
			if (count > 0) {
				chatBadge.showTextBadge(Integer.toString(count));
			} else {
				chatBadge.hideBadge();
			}
			break;
		case 2:
			if (count > 0) {
				newFriendBadge.showTextBadge(Integer.toString(count));
			} else {
				newFriendBadge.hideBadge();
			}
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateClearButton();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_clear_input:
			// Clearing is skipped when the text is already empty; after clearing, focus returns to
			// the input.
			if (!TextUtils.isEmpty(searchInput.getText())) {
				searchInput.setText("");
				searchInput.requestFocus();
				updateClearButton();
			}
			break;
		case R.id.btn_chat:
			DataCache cache = DataCache
					.getInstance(getActivity());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Offline users are sent to the login screen instead of the chat list.
			intent.setClass(
					getActivity(),
					cache.isOnline() ? ChatListActivity.class
							: LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_friend:
			if (DataCache.getInstance(getActivity())
					.isOnline()) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(),
						MoreFriendActivity.class);
				// Started for a result with request code 0. The result reaches
				// MessageFragment.onActivityResult, which only calls the base.
				startActivityForResult(intent, REQUEST_CODE_DEFAULT);
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.new_friend_invitation:
			cache = DataCache
					.getInstance(getActivity());
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(
					getActivity(),
					cache.isOnline() ? NewContactActivity.class
							: LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.new_private_chat:
			// Unlike the chat button, this opens the chat list without an online check.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(getActivity(), ChatListActivity.class);
			startActivity(intent);
			break;
		case R.id.friend_feed:
			if (DataCache.getInstance(getActivity()).isOnline()) {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(),
						FriendNewsActivity.class);
				startActivity(intent);
			} else {
				intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(),
						LoginActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		handler = new ContactsHandler(this);
		// Created before binding, because MessageServiceConnection sends it as replyTo when the
		// service connects.
		replyMessenger = new Messenger(handler);

		bindMessageService(getActivity(), serviceConnection);

		inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		layoutInflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		title = getResources().getString(R.string.people_info_title);
		animation = AnimationUtils.loadAnimation(getActivity(),
				R.anim.view_rolate);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UnreadCache.getInstance(getActivity()).removeListener(TAG);
		// The unregister message is sent while serviceMessenger is still set, then the service is
		// unbound. The load task is cancelled so it does not deliver into a destroyed fragment.
		unbindMessageService(getActivity(), serviceConnection, TAG,
				INTERESTED_MESSAGES);

		// cancel friends' load task
		if (null != loadTask && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// the list has a header view at position 0
		position = position - 1;
		if (position >= 0 && position < friends.size()) {
			Friend friend = friends.get(position);
			// Only rows of type 0 open the friend's profile; taps on other rows do nothing.
			if (friend.type == 0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.putExtra("key_user_id", friend.friendId);
				intent.setClass(getActivity(),
						FriendInfoActivity.class);
				startActivity(intent);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Section data is saved only when present. The search text is trimmed and saved only if
		// non-empty, and initContentView restores it.
		if (null != sectionTitles && sectionTitles.size() > 0) {
			outState.putStringArrayList("mListItems", sectionTitles);
		}
		if (null != sectionPositions && sectionPositions.size() > 0) {
			outState.putIntegerArrayList("mListSectionPos", sectionPositions);
		}
		if (null != searchInput) {
			String constraint = searchInput.getText().toString().trim();
			if (null != constraint && constraint.length() > 0) {
				outState.putString("constraint", constraint);
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
