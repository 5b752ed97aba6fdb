/*
 * Shows the device's installed applications in a swipe-menu list: swiping reveals one button that
 * removes the entry, and tapping an entry opens FriendDetailActivity. onCreate binds the message
 * service with a reply messenger and fills the adapter from the package manager. The installedApps
 * list backs both the adapter and the click handlers, so positions from either listener index the
 * same list.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;

import java.util.List;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.AppListAdapter;

public class TripParticipantActivity
	extends BaseActivity
	implements View.OnClickListener,
		AdapterView.OnItemClickListener,
		SwipeMenuCreator, OnMenuItemClickListener {
	
	public static final String CLASS_NAME = TripParticipantActivity.class.getCanonicalName();
	
	private static final int[] MESSAGE_TYPES = {
		101,
		121,
		122,
	};
	
	private final ServiceConnection serviceConnection =
		new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	
	private TripParticipantHandler messageHandler;
	
	private List<ApplicationInfo> installedApps;
	private AppListAdapter adapter;
	private ImageButton backButton;
	private SwipeMenuListView menuListView;
	
	@Override
	public void create(SwipeMenu menu) {
		SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
		// set item background
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                0x3F, 0x25)));
        // set item width
        deleteItem.setWidth(getResources().getDimensionPixelSize(R.dimen.button_width));
        deleteItem.setTitle(getResources().getString(R.string.blacklist_button));
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        // add to menu
        menu.addMenuItem(deleteItem);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_participant);
		messageHandler = new TripParticipantHandler(this);
		replyMessenger = new Messenger(messageHandler);
		bindMessageService(serviceConnection);
		// Flag 0 asks the package manager for the installed applications with no extra data.
		installedApps = getPackageManager().getInstalledApplications(0);
		adapter = new AppListAdapter(TripParticipantActivity.this, installedApps);
		backButton = (ImageButton)findViewById(R.id.backButton);
		backButton.setOnClickListener(this);
		menuListView = (SwipeMenuListView)findViewById(R.id.menuListView);
		menuListView.setAdapter(adapter);
		menuListView.setMenuCreator(this);
		menuListView.setOnMenuItemClickListener(this);
		menuListView.setOnItemClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_TYPES);
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View contentView, int position, long id) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(this, FriendDetailActivity.class);
		// Passes the fixed id 12456 and the tapped application's label as the name.
		intent.putExtra("key_id", "12456");
		intent.putExtra("key_name", installedApps.get(position).loadLabel(getPackageManager()));
		startActivity(intent);
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
		switch (index) {
        case 0:
        	// Removes the row from the backing list and notifies the adapter so the list redraws
        	// without it; returning false closes the menu.
        	installedApps.remove(position);
        	adapter.notifyDataSetChanged();
            break;
        }
        // false : close the menu; true : not close the menu
        return false;
	}
}
