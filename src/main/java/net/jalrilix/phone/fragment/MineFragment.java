/*
 * Shows the signed-in user's profile card (avatar, nickname, signature) and four navigation
 * buttons, and keeps the card current through replies from a bound message service. onCreate
 * creates a MineHandler and wraps it in the reply messenger before binding. The handler calls back
 * into updateView or resets the card when results arrive, and onDestroy unbinds with the same tag
 * and type list. updateView reads the online user id and the cached User from DataCache. The
 * profile area, home page and club buttons open the login screen instead when DataCache reports no
 * one online, while settings and feedback open their screens unconditionally.
 */
package net.jalrilix.phone.fragment;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.activity.FeedbackActivity;
import net.jalrilix.phone.activity.HomePageActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.MyClubListActivity;
import net.jalrilix.phone.activity.PersonalActivity;
import net.jalrilix.phone.activity.SettingsActivity;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.util.Logger;

public class MineFragment extends MessageFragment implements View.OnClickListener {

	public final static String TAG = MineFragment.class.getCanonicalName();

	// Message types this fragment registers for with the message service.
	private static final int[] MESSAGE_TYPES = {101, 207, 213, 215, 211};

    /**
     * Created in onCreate; it holds this fragment only through a weak reference.
     */
    private MineHandler handler;
	/**
	 * Built once per instance from this fragment, its tag and the type list; the same tag and list
	 * are passed again to unbindMessageService in onDestroy.
	 */
	private final ServiceConnection serviceConnection = new MessageServiceConnection(this, TAG, MESSAGE_TYPES);

	/**
	 * Returns a fresh fragment with no arguments; all setup happens later in onCreate and
	 * initContentView.
	 */
	public static final MineFragment newInstance() {
		final MineFragment f = new MineFragment();
		return f;
	}

    /**
     * Package-private so MineHandler can call it when a reply reports result code 1. It does
     * nothing when no user id is online or the cache has no User for that id, so the views keep
     * whatever they showed before. An empty nickname or signature falls back to a default string
     * resource. For example, a cached user with an empty nickName and signature "hi" shows the
     * default author name and "hi".
     */
    final void updateView() {

        String userId = DataCache.getInstance(getActivity()).getOnlineUserId();
        Logger.error("yq", "MineFragment updateView-> userId: " + userId);
        if(userId != null) {
            User user = DataCache.getInstance(getActivity()).getUser(userId);
            if (user != null) {
                // An empty avatar URL leaves the current image untouched; a non-empty one is
                // loaded by the shared ImageLoader, which fills the view once the image is
                // available.
                if (!TextUtils.isEmpty(user.avatar) && avatarView != null) {
                    imageLoader.displayImage(user.avatar, avatarView);
                }
                if (TextUtils.isEmpty(user.nickName)) {
                    nameView.setText(R.string.default_authorName);
                } else {
                    nameView.setText(user.nickName);
                }
                if (TextUtils.isEmpty(user.signature)) {
                    descView.setText(R.string.no_person_desc);
                } else {
                    descView.setText(user.signature);
                }
            }
        }
    }

    @Override
    public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.error("yq", "MineFragment -> initContentView");

        // attachToRoot is false, so the returned layout is not yet added to container.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.fragment_mine, container, false);

        // Every clickable view in this layout uses this fragment as its listener, and onClick
        // dispatches on the view id.
        profileLayout = (LinearLayout) layout.findViewById(R.id.mine_profile_layout);
        profileLayout.setOnClickListener(this);

        avatarView = (ImageView)layout.findViewById(R.id.iv_avatar);
        nameView = (TextView)layout.findViewById(R.id.tv_authorName);
        descView = (TextView)layout.findViewById(R.id.tv_personal_desc);

        homePageButton = (Button) layout.findViewById(R.id.mine_home_page);
        homePageButton.setOnClickListener(this);
        clubButton = (Button)layout.findViewById(R.id.mine_my_club);
        clubButton.setOnClickListener(this);

        settingsButton = (Button)layout.findViewById(R.id.mine_settings);
        settingsButton.setOnClickListener(this);
        feedbackButton = (Button)layout.findViewById(R.id.mine_feedback);
        feedbackButton.setOnClickListener(this);

        // Fills the card from the cache as soon as the views exist, without waiting for a service
        // reply.
        updateView();

        return layout;
    }

    /**
     * Each case builds an ACTION_VIEW intent, but setClass names the target component explicitly,
     * so that component receives the intent directly.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mine_home_page: {
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);

                // isOnline is read at click time, so the same button leads to the login screen or
                // the home page depending on the state at that moment.
                if(DataCache.getInstance(getActivity()).isOnline()) {
                    openIntent.setClass(getActivity(), HomePageActivity.class);
                } else {
                    openIntent.setClass(getActivity(), LoginActivity.class);
                }

                this.startActivity(openIntent);
                break;
            }

            case R.id.mine_my_club: {
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);

                if(DataCache.getInstance(getActivity()).isOnline()) {
                    openIntent.setClass(getActivity(), MyClubListActivity.class);
                } else {
                    openIntent.setClass(getActivity(), LoginActivity.class);
                }

                this.startActivity(openIntent);
                break;
            }

            case R.id.mine_settings: {
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);
                openIntent.setClass(getActivity(), SettingsActivity.class);

                this.startActivity(openIntent);
                break;
            }

            case R.id.mine_feedback: {
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);
                openIntent.setClass(getActivity(), FeedbackActivity.class);

                this.startActivity(openIntent);
                break;
            }

            // The whole profile row acts as one button and uses the same online check as the home
            // page and club buttons.
            case R.id.mine_profile_layout: {
                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.addCategory(Intent.CATEGORY_DEFAULT);

                if(DataCache.getInstance(getActivity()).isOnline()) {
                    openIntent.setClass(getActivity(), PersonalActivity.class);
                } else {
                    openIntent.setClass(getActivity(), LoginActivity.class);
                }

                this.startActivity(openIntent);
                Logger.error("yq", "MineFragment data cache: "+DataCache.getInstance(getActivity()));

                break;
            }

            // Clicks from any other view id are ignored.
            default: {
                break;
            }
        }
    }

	/**
	 * The handler and reply messenger are created before the service is bound, so both exist by
	 * the time the asynchronous connection callback runs. The handler is created on the main
	 * thread, so replies are handled on the main thread.
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handler = new MineHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(getActivity(), serviceConnection);
	}

    /**
     * Unregisters with the same tag and message types that the connection was built with.
     */
    @Override
	public void onDestroy() {
		super.onDestroy();
		unbindMessageService(getActivity(), serviceConnection, TAG, MESSAGE_TYPES);
	}

    // Views
    private LinearLayout profileLayout;
    private Button homePageButton;
    private Button clubButton;

    private Button settingsButton;
    private Button feedbackButton;

    /**
     * Package-private rather than private because MineHandler writes to these three views directly
     * when it resets the card.
     */
    ImageView avatarView;
    TextView nameView;
    TextView descView;

    /**
     * The library's process-wide singleton; displayImage requires it to have been initialised with
     * a configuration first.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
}
