/*
 * Shows a paged list of clubs with pull-down to reload and pull-up to load more. Each load sends a
 * SearchClubPacket with the current offset and a page size of 30 as request 510 through the bound
 * message service; the Messenger around ClubListHandler is the reply target. The adapter is built
 * over the same clubs list the activity clears, so list changes only need notifyDataSetChanged.
 * Tapping a row opens ClubInfoActivity with that club serialized in the intent.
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ClubAdapter;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.SearchClubPacket;

/**
 * 显示分会列表
 */
public class ClubListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    public static final String CLASS_NAME = ClubListActivity.class.getCanonicalName();
    /**
     * 510 is the request code loadClubs sends; the array is registered on bind and released in
     * onDestroy.
     */
    private static final int[] requestCodes = { 101, 510 };

    private ClubListHandler handler;
    private ImageButton backButton;
    private LinearLayout emptyLayout;
    private ViewStub emptyStub;
    LinearLayout loadingLayout;
    PullToRefreshListView listView;
    ClubAdapter adapter;
    Animation loadAnimation;

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, requestCodes);

    final ArrayList<Club> clubs = new ArrayList<Club>();
    /**
     * Page start sent with each search request; a reload resets it to 0.
     */
    int offset = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yq_nav_back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.yq_activity_club_list);

        this.handler = new ClubListHandler(this);
        this.replyMessenger = new Messenger(handler);
        this.bindMessageService(serviceConnection);

        // The adapter wraps the clubs list itself, so clearing or filling clubs followed by
        // notifyDataSetChanged updates the rows.
        this.adapter = new ClubAdapter(this, clubs);
        this.loadAnimation = AnimationUtils.loadAnimation(this, R.anim.yq_menu_in);
        this.backButton = (ImageButton) this.findViewById(R.id.yq_nav_back_btn);
        this.backButton.setOnClickListener(this);

        this.listView = (PullToRefreshListView) this.findViewById(R.id.yq_club_listview);
        this.emptyLayout = (LinearLayout) this.findViewById(R.id.yq_empty_layout);
        this.emptyStub = (ViewStub) this.findViewById(R.id.yq_empty_stub);

        // BOTH enables pull-down (onPullDownToRefresh) and pull-up (onPullUpToRefresh) on the same
        // list.
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        this.listView.setOnRefreshListener(this);
        // Item clicks, the adapter and the empty view go on the inner ListView that the
        // pull-to-refresh wrapper holds.
        ListView actualListView = this.listView.getRefreshableView();
        actualListView.setOnItemClickListener(this);
        actualListView.setAdapter(this.adapter);
        actualListView.setEmptyView(this.emptyLayout);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, requestCodes);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh header's last-updated label shows the current date and time, abbreviated.
        String label = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
        // Pull-down starts over from offset 0 without the loading view.
        this.loadClubs(false, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-up keeps the rows already shown and asks for the page at the current offset.
        this.loadClubs(false, false);
    }

    final void loadClubs(boolean aniLoadView, boolean reload) {
        // Clearing and notifying before sending means the first page of a reload is never appended
        // to old rows.
        if (reload) {
            this.offset = 0;
            this.clubs.clear();
            this.adapter.notifyDataSetChanged();
        }

        SearchClubPacket.Builder friendBuilder = new SearchClubPacket.Builder();
        friendBuilder.offset = this.offset;
        // Page size of 30 clubs per request.
        friendBuilder.limit = 30;
        Bundle data = new Bundle();
        data.putByteArray("key_data", friendBuilder.build().toByteArray());
        this.sendMessage(510, data);

        // On the first animated load the stub is inflated once into loadingLayout; later calls
        // only make that layout visible again, since a ViewStub can be inflated only once.
        if (aniLoadView) {
            if (this.loadingLayout != null) {
                if (this.loadingLayout.getVisibility() != View.VISIBLE) {
                    this.loadingLayout.setVisibility(View.VISIBLE);
                }
            } else {
                if (this.emptyStub != null){
                    this.loadingLayout = (LinearLayout) this.emptyStub.inflate();
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one against clubs, e.g. position 3 opens clubs.get(2); position
        // 0 and positions past the end are ignored.
        int index = position - 1;
        if (index >= 0 && index < this.clubs.size()) {
            Club club = this.clubs.get(index);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            // The whole Club is serialized into key_data so ClubInfoActivity can decode it without
            // another request.
            i.putExtra("key_data", club.toByteArray());
            i.setClass(this, ClubInfoActivity.class);
            this.startActivity(i);
        }
    }
}
