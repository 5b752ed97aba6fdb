/*
 * Shows the user's clubs in a pull-to-refresh list and fetches them from the message service.
 * onCreate binds the service with this class's name and request codes, wires the buttons and the
 * list, and hands the club lists to a ClubListAdapter; MyClubListHandler receives replies through
 * replyMessenger. loadClubs packs two protocol requests into one multi-request packet and sends
 * it. A pull gesture stamps the refresh time and calls loadClubs again. Tapping a row opens
 * ClubInfoActivity with the serialized club, and onDestroy unregisters with the same name and
 * codes used at bind time.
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
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ClubListAdapter;
import net.jalrilix.phone.adapter.ClubListItem;
import net.jalrilix.phone.packet.ProtocolPacket;
import net.jalrilix.yactivity.protocol.GetMyClubPacket;
import net.jalrilix.yactivity.protocol.MulReqPacket;
import net.jalrilix.yactivity.protocol.OwnerClubPacket;

import okio.ByteString;

public class MyClubListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {

    public static final String canonicalClassName = MyClubListActivity.class.getCanonicalName();

    /**
     * Request codes this activity registers for with the service connection; onDestroy passes the
     * same array to unregisterAndUnbind so registration and removal match.
     */
    private static final int[] requestCodes = new int[] {
            101,
            2,
            1,
            514,
            520,
            515,
            516,
            506,
            507,
            508
    };

    private MyClubListHandler handler;

    /**
     * Built at field initialization from the class name and codes, so the one instance serves both
     * bindMessageService in onCreate and unregisterAndUnbind in onDestroy.
     */
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, canonicalClassName, requestCodes);

    /**
     * Holds the view inflated from emptyViewStub; it stays null until the first loadClubs(true)
     * inflates it, and after that it is only made visible again.
     */
    LinearLayout inflatedView;
    private ViewStub emptyViewStub;

    private ImageButton backButton;
    ImageButton clubListButton;
    private ImageButton createClubButton;

    private Button myClubsButton;

    PullToRefreshListView listView;
    private LinearLayout emptyView;

    ClubListAdapter adapter;

    /**
     * Club rows shown by the adapter and indexed by onItemClick; the field is final, so the
     * reference handed to the adapter in onCreate never changes.
     */
    final ArrayList<ClubListItem> clubs = new ArrayList<>();

    private final ArrayList<ClubListItem> pendingClubs = new ArrayList<>();

    Animation loadAnimation;

    /**
     * Sends one request covering both club queries and, when containPending is true, reveals the
     * stub view. For example, a pull refresh calls loadClubs(false), so only the request goes out
     * and the stub view is left as it is.
     */
    final void loadClubs(boolean containPending) {

        // The owner query asks for the first page only: offset 0, at most 100 entries.
        ProtocolPacket proto = ProtocolPacket.createFromMessage((short) 2054, new OwnerClubPacket.Builder().offset(0).limit(100).build());
        ProtocolPacket proto2 = ProtocolPacket.createFromMessage((short) 2069, new GetMyClubPacket.Builder().build());

        // both requests are sent together in one multi-request packet
        MulReqPacket.Builder packetBuilder = new MulReqPacket.Builder();
        packetBuilder.req = new ArrayList<>();
        packetBuilder.req.add(ByteString.of(proto.toBytes()));
        packetBuilder.req.add(ByteString.of(proto2.toBytes()));

        Bundle bundle = new Bundle();
        // Tags the request with the same class name used for the service registration.
        bundle.putString("key_class_name", canonicalClassName);
        bundle.putByteArray("key_data", packetBuilder.build().toByteArray());
        sendMessage(1, bundle);

        if(containPending) {
            if (inflatedView != null) {
                if(inflatedView.getVisibility() != View.VISIBLE) {
                    inflatedView.setVisibility(View.VISIBLE);
                }
            } else {
                // A ViewStub can be inflated only once, so the stub is used only while
                // inflatedView is still null; later calls just make the kept view visible.
                if (emptyViewStub != null) {
                    inflatedView = (LinearLayout)emptyViewStub.inflate();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_back:
                finish();
                break;
            // The navigation button and the my-clubs button both open the full club list.
            case R.id.button_navigation_club_list:
            case R.id.button_create_club_list: {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ClubListActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.button_create:
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ClubCreateActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_clubs);
        // The handler and the reply messenger that wraps it are set up before the bind call, so
        // they already exist when the connection is made.
        handler = new MyClubListHandler(this);
        replyMessenger = new Messenger(handler);
        bindMessageService(serviceConnection);

        adapter = new ClubListAdapter(this, clubs, pendingClubs);

        loadAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

        backButton = (ImageButton)findViewById(R.id.button_back);
        backButton.setOnClickListener(this);

        clubListButton = (ImageButton)findViewById(R.id.button_navigation_club_list);
        clubListButton.setOnClickListener(this);

        createClubButton = (ImageButton)findViewById(R.id.button_create);
        createClubButton.setOnClickListener(this);

        myClubsButton = (Button)findViewById(R.id.button_create_club_list);
        myClubsButton.setOnClickListener(this);

        listView = (PullToRefreshListView)findViewById(R.id.list_my_clubs);
        emptyView = (LinearLayout)findViewById(R.id.empty_view);
        emptyViewStub = (ViewStub) findViewById(R.id.empty_view_stub);

        listView.setOnRefreshListener(this);
        // The item listener, the adapter and the empty view go on the inner ListView returned by
        // getRefreshableView. The empty view shows whenever the adapter has no rows.
        ListView list = listView.getRefreshableView();
        list.setOnItemClickListener(this);
        list.setAdapter(adapter);
        list.setEmptyView(emptyView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, canonicalClassName, requestCodes);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // the pull-to-refresh list has a header row at position 0
        position -= 1;

        // After the shift, the header becomes -1 and fails the check, and so does any position
        // past the end of clubs. For example, tapping list position 1 gives index 0, the first
        // club.
        if(position >=0 && position < clubs.size()) {
            ClubListItem item = clubs.get(position);
            // Only items of type 0 open the detail screen; the club travels as its serialized
            // bytes under key_data.
            if(item.type == 0) {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("key_data", item.club.toByteArray());
                intent.setClass(this, ClubInfoActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // Stamps the pull header with the current date and time before reloading; the reload
        // passes false, so the stub view is not touched.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        loadClubs(false);
    }
}
