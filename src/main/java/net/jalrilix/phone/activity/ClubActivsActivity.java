/*
 * Shows a club's activities in a pull-to-refresh list, fetched page by page through a bound
 * message service. onCreate builds a ClubActivsHandler, wraps it in the reply messenger, binds the
 * service, reads the club id from the "key_id" extra and connects the list, adapter and empty
 * view. Both pull gestures end in loadActivities, which sends a GetClubActivPacket for clubId at
 * the current offset as message 512. A pull down first empties the list and resets offset; a pull
 * up keeps both. offset is only reset in this class and never advanced.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ActivityAdapter;
import net.jalrilix.phone.database.activities.ActivityDao;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.GetClubActivPacket;

public class ClubActivsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {
	
	public static final String CLASS_NAME = ClubActivsActivity.class.getCanonicalName();
	/**
	 * Ids passed to the service connection on bind and again to unregisterAndUnbind in onDestroy,
	 * so registration and removal use the same set; 512 is also the id loadActivities sends.
	 */
	private static final int[] MESSAGE_IDS = new int[] {
		101,
		512
	};
	
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_IDS);
	
	private ClubActivsHandler handler;
	
	private ViewStub loadingStub;
	LinearLayout loadingView;
	private LinearLayout emptyView;
	private ImageButton backButton;
	PullToRefreshListView listView;
	
	Animation loadingAnimation;
	
	ActivityAdapter adapter;
	
	/**
	 * The adapter is built on this same list object, so it stays final and is only cleared and
	 * refilled, never replaced.
	 */
	final ArrayList<Activity> activities = new ArrayList<Activity>();
	/**
	 * Sent as the request offset; loadActivities sets it back to 0 when restarting from the first
	 * page.
	 */
	int offset = 0;
	boolean isRefreshing = false;
	
	private String clubId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_activity_info);
		
		// The handler must exist before the messenger that wraps it. replyMessenger is assigned
		// before binding, so it is already in place when the connection is made.
		handler = new ClubActivsHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(serviceConnection);
		
		Intent intent = getIntent();
		// A missing extra leaves clubId null, and it is then sent as is in every request.
		clubId = intent.getStringExtra("key_id");
		
		adapter = new ActivityAdapter(this, activities);
		
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		emptyView = (LinearLayout) findViewById(R.id.layout_empty);
		loadingStub = (ViewStub) findViewById(R.id.vs_loading);
		
		// BOTH enables pull down and pull up, which call onPullDownToRefresh and
		// onPullUpToRefresh.
		listView.setMode(Mode.BOTH);
		
		listView.setOnRefreshListener(this);
		
		ListView list = listView.getRefreshableView();
		list.setOnItemClickListener(this);
		list.setAdapter(adapter);
		// The empty layout is shown in place of the list whenever the adapter has no rows.
		list.setEmptyView(emptyView);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_IDS);
	}
	
	// first flag shows the loading view, second one restarts from the first page
	final void loadActivities(boolean pullUp, boolean loading) {
		// Clearing and notifying right away empties the visible list before the new first page
		// arrives.
		if (loading) {
			offset = 0;
			activities.clear();
			adapter.notifyDataSetChanged();
		}
		
		GetClubActivPacket.Builder builder = new GetClubActivPacket.Builder();
		builder.clubid = clubId;
		builder.offset = offset;
		// Page size of 30 rows per request.
		builder.limit = 30;
		
		Bundle bundle = new Bundle();
		bundle.putByteArray("key_data", builder.build().toByteArray());
		
		sendMessage(512, bundle);
		
		// Both pull callbacks pass false, so there the pull header or footer shows progress and
		// this view stays hidden.
		if (pullUp) {
			
			if (loadingView != null) {
				
				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
				}
				
			} else if (loadingStub != null) {
				// The stub is inflated only once; later calls reuse loadingView, because an
				// inflated ViewStub cannot be inflated again.
				loadingView = (LinearLayout) loadingStub.inflate();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh header takes the first position
		position = position - 1;
		// With the header taking index 0, tapping position 1 maps to activities[0]. The header
		// itself maps to -1, and a footer at size+1 maps to size; both return without action.
		if (position < 0 || position >= activities.size()) {
			return;
		}
		
		Activity activity = activities.get(position);
		
		DataCache cache = DataCache.getInstance(this);
		
		// Only the online owner opens the manage screen, which loads the activity from the phone,
		// and only when it is stored there (an ended one is not). Everyone else gets the detail
		// screen, with the same id extra.
		if (cache.isOnline() && cache.isOnlineUser(activity.uid) && ActivityDao.loadById(activity.actid, this) != null) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, TripManageActivity.class);
			intent.putExtra("key_id", activity.actid);
			startActivity(intent);
			
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, TripDetailActivity.class);
			intent.putExtra("key_id", activity.actid);
			startActivity(intent);
			
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The current date and time become the header's last-updated label.
		String label = DateUtils.formatDateTime(this, System.currentTimeMillis(),
				DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
						| DateUtils.FORMAT_ABBREV_ALL);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
		// Pull down: restart from the first page without the loading view.
		loadActivities(false, true);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull up: request the next page from the current offset and keep the rows already shown.
		loadActivities(false, false);
	}
	

}
