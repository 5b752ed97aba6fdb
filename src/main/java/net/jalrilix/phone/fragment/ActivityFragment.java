package net.jalrilix.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.renren.Renren;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.account.UnreadCache;
import net.jalrilix.phone.activity.ActivityChatActivity;
import net.jalrilix.phone.activity.ChatListActivity;
import net.jalrilix.phone.activity.ClubInfoActivity;
import net.jalrilix.phone.activity.CreateTripActivity1;
import net.jalrilix.phone.activity.EnrollActivity;
import net.jalrilix.phone.activity.FilterActivity;
import net.jalrilix.phone.activity.FriendInfoActivity;
import net.jalrilix.phone.activity.HomePageActivity;
import net.jalrilix.phone.activity.InviteActivity;
import net.jalrilix.phone.activity.LoginActivity;
import net.jalrilix.phone.activity.ParticAdminActivity;
import net.jalrilix.phone.activity.ParticipantsActivity;
import net.jalrilix.phone.activity.TripDetailActivity;
import net.jalrilix.phone.activity.TripManageActivity;
import net.jalrilix.phone.adapter.ActivityListAdapter;
import net.jalrilix.phone.adapter.PagingInfo;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.ObjectType;

/**
 * Activity list screen. Rows live in items, grouped into a "not joined" section and a "joined"
 * section, each starting with a header row. Service messages arrive through the handler created in
 * onCreate.
 */
public class ActivityFragment extends MessageFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PlatformActionListener {
	public static final String TAG = ActivityFragment.class.getCanonicalName();
	/**
	 * The same array goes to the service connection and to unbindMessageService in onDestroy, so
	 * both must keep using this one constant.
	 */
	private static final int[] MESSAGE_IDS = new int[] { 101, 207, 215, 323, 325, 336, 332, 337, 331, 338, 502, 404, 405 };
	
	private static final int REQUEST_CREATE_TRIP = 0;
	private static final int REQUEST_CHAT = 1;
	private static final int REQUEST_TRIP_DETAIL = 2;
	
	private Button filterButton;
	private Button detailButton;
	private PinnedSectionListView listView;
	private ViewStub emptyStub;
	LinearLayout loadingView;
	LinearLayout emptyView;
	private Button shareButton;
	
	private ImageButton chatListButton;
	private ImageButton createTripButton;
	
	private SharedPreferences preferences;
	private ActivityListHandler handler;
	private LayoutInflater inflater;
	private LinearLayout headerView;
	LinearLayout headerContainer;
	ImageView headerImage;
	TextView headerTitle;
	TextView headerSubtitle;
	
	ActivityListAdapter adapter;
	private ActivityListTask loadTask;
	
	private final ServiceConnection connection = new MessageServiceConnection(this, TAG, MESSAGE_IDS);
	/**
	 * The adapter is built over these same two list instances, so any change to them must be
	 * followed by adapter.notifyDataSetChanged(). items holds headers and rows in display order;
	 * headers holds only the header rows.
	 */
	final ArrayList<PagingInfo> items = new ArrayList<PagingInfo>();
	final ArrayList<PagingInfo> headers = new ArrayList<PagingInfo>();
	Activity selectedActivity = null;
	/**
	 * Id of the activity whose chat was last opened for a result. It is cleared when REQUEST_CHAT
	 * returns, and while set it stops that activity's unread count from being raised.
	 */
	private String pendingActivityId = null;
	
	private int unreadCount = 0;
	
	// 是否支持QQ分享  
    private boolean qqAuthSupport = false;
	
	public static final ActivityFragment newInstance() {
		ActivityFragment f = new ActivityFragment();
		return f;
	}
	
	/**
	 * Keeps the local total and UnreadCache slot 0 in step, so never assign unreadCount without
	 * this call.
	 */
	void updateUnreadCount(int count) {
		unreadCount = count;
		UnreadCache.getInstance(getActivity()).updateCount(0, count);
	}
	
	/**
	 * Moves a row to the first slot after its section's header. If the id is not in the list, the
	 * whole list is reloaded instead.
	 */
	void bringActivityToTop(String id) {
		PagingInfo info = findItem(id);
		if (info != null) {
			int i = items.indexOf(info);
			// Shifts the entries between index page + 1 and the row's stored index down by one.
			// Example: a page-0 row at index 4 moves entries 1..3 to 2..4 and then lands at 1.
			while(i > info.page + 1) {
				items.set(i, items.get(i - 1));
				i--;
			}
			items.set(i, info);
			// New messages for the activity whose chat is open do not count as unread.
			if (pendingActivityId == null || !(pendingActivityId.equals(id))) {
				info.item.unreadCount++;
				updateUnreadCount(unreadCount + 1);
			}
			adapter.notifyDataSetChanged();
		} else {
			loadActivities();
		}
	}
	
	/**
	 * Linear scan that skips header rows. In this list the offset field holds the row type.
	 * Returns null when no row has the id.
	 */
	private final PagingInfo findItem(String id) {
		Iterator<PagingInfo> iterator = items.iterator();
		while(iterator.hasNext()) {
			PagingInfo info = iterator.next();
			if (info.offset == ActivityListAdapter.TYPE_ITEM) {
				if (info.item.activity.actid.equals(id)) {
					return info;
				}
			}
		}
		return null;
	}
	
	final void loadActivities() {
		// Cancelling the running load keeps an older result from overwriting the list. A cancelled
		// task gets onCancelled instead of onPostExecute.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new ActivityListTask(this, getActivity());
		loadTask.execute();
		if (loadingView != null) {
			if (loadingView.getVisibility() != View.VISIBLE) {
				loadingView.setVisibility(View.VISIBLE);
			}
		} else {
			// A ViewStub can only be inflated once, so the view it returns is kept in loadingView
			// and reused on later loads.
			if (emptyStub != null) {
				loadingView = (LinearLayout)emptyStub.inflate();
			}
		}
		// The empty view is hidden while loading; showActivities shows it again if the result is
		// empty.
		if (emptyView != null && emptyView.getVisibility() != View.GONE) {
			emptyView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public View initContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Logger.debug("yq", "ActivityFragment -> initContentView");
		LinearLayout content = (LinearLayout)inflater.inflate(R.layout.activity_list, container, false);
		chatListButton = (ImageButton)content.findViewById(R.id.button_chat);
		chatListButton.setOnClickListener(this);
		createTripButton = (ImageButton)content.findViewById(R.id.button_create_trip);
		createTripButton.setOnClickListener(this);
		// Uses the inflater field set in onCreate, not the parameter, so onCreate must run before
		// this.
		headerView = (LinearLayout)this.inflater.inflate(R.layout.include_filter_info, null, false);
		headerContainer = (LinearLayout)headerView.findViewById(R.id.header_container);
		filterButton = (Button)headerView.findViewById(R.id.button_filter);
		filterButton.setOnClickListener(this);
		headerImage = (ImageView)headerView.findViewById(R.id.image);
		headerTitle = (TextView)headerView.findViewById(R.id.title);
		headerSubtitle = (TextView)headerView.findViewById(R.id.subtitle);
		detailButton = (Button)headerView.findViewById(R.id.button_detail);
		emptyView = (LinearLayout)headerView.findViewById(R.id.empty_view);
		detailButton.setOnClickListener(this);
		listView = (PinnedSectionListView)content.findViewById(R.id.list);
		// The header takes list position 0, so onItemClick subtracts 1. It is added before
		// setAdapter because older ListView versions reject headers added afterwards.
		listView.addHeaderView(headerView);
		listView.setOnItemClickListener(this);
		adapter = new ActivityListAdapter(getActivity(), this, items, headers);
		listView.setAdapter(adapter);
		emptyStub = (ViewStub)content.findViewById(R.id.empty_stub);
		shareButton = (Button)content.findViewById(R.id.button_share);
		shareButton.setOnClickListener(this);
		return content;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case REQUEST_CHAT:{
				// resultCode is ignored: returning from chat always clears the unread count in the
				// database and in memory, then reloads.
				if (pendingActivityId != null) {
					ActivityDao.clearUnread(pendingActivityId, getActivity());
					PagingInfo item = findItem(pendingActivityId);
					if (item != null) {
						unreadCount -= item.item.unreadCount;
						item.item.unreadCount = 0;
						adapter.notifyDataSetChanged();
						updateUnreadCount(unreadCount);
					}
					pendingActivityId = null;
					loadActivities();
				}
			}
			break;
			case REQUEST_TRIP_DETAIL:{
				// If this method is responding to another activity, when the result is ok, enter the chat activity of that activity.
				if (resultCode == android.app.Activity.RESULT_OK) {
					// Does nothing unless pendingActivityId names a row that is still in the list.
					if (pendingActivityId != null) {
						PagingInfo item = findItem(pendingActivityId);
						if (item != null) {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.addCategory(Intent.CATEGORY_DEFAULT);
							intent.setClass(getActivity(), ActivityChatActivity.class);
							intent.putExtra("key_type", ObjectType.OT_ACT.getValue());
							intent.putExtra("key_id", item.item.activity.actid);
							intent.putExtra("key_name", item.item.activity.title);
							intent.putExtra("key_data", item.item.activity.toByteArray());
							startActivityForResult(intent, REQUEST_CHAT);
							// Set so that the REQUEST_CHAT result clears this activity's unread
							// count.
							pendingActivityId = item.item.activity.actid;
						}
					}
				} else {
					pendingActivityId = null;
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
			case R.id.button_chat:{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				// Chat needs a signed-in user; otherwise the login screen opens.
				intent.setClass(getActivity(), DataCache.getInstance(getActivity()).isOnline() ? ChatListActivity.class : LoginActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.button_create_trip:{
				if (DataCache.getInstance(getActivity()).isOnline()) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), CreateTripActivity1.class);
					startActivityForResult(intent, REQUEST_CREATE_TRIP);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				}
			}
			break;
			case R.id.item_subtitle:
			case R.id.item_avatar:
			case R.id.item_title:{
				// The clicked view's tag must hold an ActivityRecord, or the cast fails. The same
				// applies to every row-button case below.
				ActivityRecord record = (ActivityRecord)view.getTag();
				// Activities with a club open the club page; otherwise the publisher's page opens.
				if (record.activity.club != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.putExtra("key_id", record.activity.club.clubid);
					intent.setClass(getActivity(), ClubInfoActivity.class);
					startActivity(intent);
				} else {
					// 如果活动是自己发布的活动，不用再进入对方的主页
					if (DataCache.getInstance(getActivity()).isOnlineUser(record.activity.uid)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setClass(getActivity(), HomePageActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.putExtra("key_user_id", record.activity.uid);
						intent.setClass(getActivity(), FriendInfoActivity.class);
						startActivity(intent);
					}
				}
			}
			break;
			case R.id.item_name:
			case R.id.item_time:
			case R.id.item_detail:{
				ActivityRecord record = (ActivityRecord)view.getTag();
				// The publisher gets the participant admin screen; other users get the read-only
				// participant list.
				if (DataCache.getInstance(getActivity()).isOnlineUser(record.activity.uid)) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), ParticAdminActivity.class);
					intent.putExtra("key_id", record.activity.actid);
					startActivity(intent);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), ParticipantsActivity.class);
					intent.putExtra("key_id", record.activity.actid);
					startActivity(intent);
				}
			}
			break;
			case R.id.first_button:{
				ActivityRecord record = (ActivityRecord)view.getTag();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(), EnrollActivity.class);
				intent.putExtra("key_id", record.activity.actid);
				getActivity().startActivity(intent);
			}
			break;
			case R.id.third_button:{
				ActivityRecord record = (ActivityRecord)view.getTag();
				// The join request is sent to the message service as a serialized packet under
				// "key_data". No list change happens here.
				JoinActivPacket.Builder builder = new JoinActivPacket.Builder();
				builder.actid = record.activity.actid;
				Bundle bundle = new Bundle();
				bundle.putByteArray("key_data", builder.build().toByteArray());
				sendMessage(329, bundle);
			}
			break;
			case R.id.second_button:{
				ActivityRecord record = (ActivityRecord)view.getTag();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(), InviteActivity.class);
				intent.putExtra("key_id", record.activity.actid);
				intent.putExtra("key_name", record.activity.title);
				intent.putExtra("key_image", record.activity.image);
				getActivity().startActivity(intent);
			}
			break;
			case R.id.badge_button:{
				ActivityRecord record = (ActivityRecord)view.getTag();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(), ActivityChatActivity.class);
				intent.putExtra("key_type", ObjectType.OT_ACT.getValue());
				intent.putExtra("key_id", record.activity.actid);
				intent.putExtra("key_name", record.activity.title);
				intent.putExtra("key_data", record.activity.toByteArray());
				startActivityForResult(intent, REQUEST_CHAT);
				// Recorded after the chat starts; onActivityResult reads it when REQUEST_CHAT
				// returns.
				pendingActivityId = record.activity.actid;
			}
			break;
			case R.id.button_filter:{
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addCategory(Intent.CATEGORY_DEFAULT);
				intent.setClass(getActivity(), FilterActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.button_detail:{
				// Does nothing until selectedActivity has been set.
				if (selectedActivity != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), TripDetailActivity.class);
					intent.putExtra("key_id", selectedActivity.actid);
					startActivityForResult(intent, REQUEST_TRIP_DETAIL);
				}
			}
			break;
			case R.id.button_share:{
				showShareDialog(false, null);
			}
			break;
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handler and replyMessenger must exist before binding, so replies from the service
		// have somewhere to go.
		handler = new ActivityListHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(getActivity(), connection);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		ShareSDK.initSDK(getActivity());
		// Share callbacks for this platform come back through onCancel, onComplete and onError
		// below. ShareClickListener shares through this field.
		platform = ShareSDK.getPlatform(Renren.NAME);
        platform.setPlatformActionListener(this);
		title = getResources().getString(R.string.title_activity);
		inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindMessageService(getActivity(), connection, TAG, MESSAGE_IDS);
		// Stops a load that is still running from reaching a destroyed fragment.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts 1 for the list header view. Header rows inside items are skipped by the
		// TYPE_ITEM check.
		int offset = position - 1;
		if (offset >= 0 && offset < items.size()) {
			PagingInfo item = adapter.getItemAt(offset);
			if (item != null && item.offset == ActivityListAdapter.TYPE_ITEM) {
				// parted == 0 means the user has not joined: the publisher gets the manage screen
				// and others get the detail screen. Joined users go straight to chat.
				if (item.item.parted == 0) {
					// If the user is the publisher, enter the manage activity, otherwise enter detail activity.
					DataCache cache = DataCache.getInstance(getActivity());
					if (cache.isOnline() && cache.isOnlineUser(item.item.activity.uid)) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setClass(getActivity(), TripManageActivity.class);
						intent.putExtra("key_id", item.item.activity.actid);
						startActivity(intent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addCategory(Intent.CATEGORY_DEFAULT);
						intent.setClass(getActivity(), TripDetailActivity.class);
						intent.putExtra("key_id", item.item.activity.actid);
						startActivityForResult(intent, REQUEST_TRIP_DETAIL);
						pendingActivityId = item.item.activity.actid;
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(getActivity(), ActivityChatActivity.class);
					intent.putExtra("key_type", ObjectType.OT_ACT.getValue());
					intent.putExtra("key_id", item.item.activity.actid);
					intent.putExtra("key_name", item.item.activity.title);
					intent.putExtra("key_data", item.item.activity.toByteArray());
					startActivityForResult(intent, REQUEST_CHAT);
					pendingActivityId = item.item.activity.actid;
				}
			}
		}
	}
	
	Platform platform;
	String title;
	
    /**  
     * 弹出分享框
     */
    private final void showShareDialog(boolean silent, String platform) {
        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(getString(R.string.app_name));
        	oks.setTitleUrl("http://a.app.qq.com/o/simple.jsp?pkgname=net.jalrilix.phone");
        	oks.setText(getString(R.string.app_title));
        	oks.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_12026476_21305676_1434635299/96");
        	oks.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=net.jalrilix.phone");
        	oks.setComment(getString(R.string.app_title));
        	oks.setSite(getString(R.string.app_name));
        	oks.setSiteUrl(getString(R.string.app_website));
        	// 启用加载地址  
           float latitude = preferences.getFloat("key_current_latitude", -1.f);
           if (latitude != -1.f) {
                oks.setLatitude(latitude);
           }
           float longitude = preferences.getFloat("key_current_longitude", -1.f);
           if (longitude != -1.f) {
                oks.setLongitude(longitude);
           }
           oks.setSilent(silent);
           oks.setShareFromQQAuthSupport(qqAuthSupport);
           if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals("classic")) {
                oks.setTheme(OnekeyShareTheme.SKYBLUE);
           } else {
                oks.setTheme(OnekeyShareTheme.CLASSIC);
           }
        // A non-null platform makes the share go to that one platform.
        if (platform != null) {
            oks.setPlatform(platform);
        }
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        // 隐藏人人网平台，将人人网图标作为自定义按钮加入九宫格，
        // 并为自定义按钮设置点击事件
        Bitmap logo = BitmapFactory.decodeResource(getResources(),
                  R.drawable.umeng_socialize_renren_on);
        Bitmap logoOn = BitmapFactory.decodeResource(getResources(),
                  R.drawable.icon);
        String label = getResources().getString(R.string.friendly_group);
        // The built-in Renren entry is hidden and replaced by a custom button. That button shares
        // these params directly through the platform field.
        Platform.ShareParams paras = new Platform.ShareParams();
        paras.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=net.jalrilix.phone");
        paras.setImageUrl("http://pp.myapp.com/ma_icon/0/icon_12026476_21305676_1434635299/96");
        paras.setComment(getString(R.string.app_title));
        oks.setCustomerLogo(logo, logoOn, label, new ShareClickListener(this, paras));
        oks.addHiddenPlatform(Renren.NAME);
        oks.show(getActivity());
    }
	
	/**
	 * Share callbacks become distinct message codes on the handler, so any UI work runs on the
	 * handler's thread.
	 */
	@Override
	public void onCancel(Platform arg0, int arg1) {
		handler.sendEmptyMessage(134);
	}

	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		handler.sendEmptyMessage(133);
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		handler.sendEmptyMessage(135);
	}
	
}
