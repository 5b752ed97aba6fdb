/*
 * Lists activities and travels on two swipeable tabs and narrows both lists by category, duration
 * and price, picked from three grids in a collapsible panel. Grid clicks only store the choices in
 * fields. A request goes through the bound message service when the confirm button is pressed,
 * when an empty-view reload button is pressed, or when a stale tab is selected; it carries those
 * choices and asks for 20 rows from the tab's offset. Confirming marks both tabs stale but loads
 * only the visible one; the other loads when next selected. Replies come back through
 * FilterHandler, and the service registration made in onCreate is released in onDestroy with the
 * same class name and codes.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ActivityAdapter;
import net.jalrilix.phone.adapter.TextListAdapter;
import net.jalrilix.phone.adapter.TravelAdapter;
import net.jalrilix.phone.adapter.ViewListPagerAdapter2;
import net.jalrilix.phone.model.OptionItem;
import net.jalrilix.phone.view.YiQiFixedGridView;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Travel;

public class FilterActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Tab indices, matching the order pages are added to the pager in onCreate: activities first,
     * travels second.
     */
    public static final int TAB_ACTIVITY = 0;
    public static final int TAB_TRAVEL = 1;

    /**
     * A key_source value; when the launching intent carries it, the screen opens on the travel
     * tab.
     */
    public static final int SOURCE_FILTER = 2;

    public static final String CLASS_NAME = FilterActivity.class.getCanonicalName();

    // Message codes this screen registers for with the service
    private final static int[] MESSAGE_CODES = new int[]{
            101, 402, 403, 404, 405, 406, 407
    };

    private Button confirmButton;
    private Button filterToggleButton;
    private LinearLayout filterPanel;
    private RelativeLayout activityPageView;
    /**
     * Starts null. The first load that shows progress inflates activityEmptyStub and keeps the
     * result here; later loads only make it visible again.
     */
    LinearLayout activityFooter;
    private RelativeLayout travelPageView;
    LinearLayout travelFooter;
    private LinearLayout activityEmptyView;
    private Button activityReloadButton;
    private ViewStub activityEmptyStub;
    private LinearLayout travelEmptyView;
    private Button travelReloadButton;
    private ViewStub travelEmptyStub;

    private SmartTabLayout tabLayout;
    private ViewPager viewPager;

    private ImageButton backButton;
    private YiQiFixedGridView categoryGrid;
    private YiQiFixedGridView durationGrid;
    private YiQiFixedGridView priceGrid;

    PullToRefreshListView activityList;
    PullToRefreshListView travelList;

    private Animation panelShowAnimation;
    private Animation panelHideAnimation;
    Animation panelExpandAnimation;

    /**
     * Null or empty means no category filter; only a non-empty value is put in the request bundle.
     */
    String categoryId;
    private String[] durationLabels;
    private String[] priceLabels;
    /**
     * The four bounds use -1 as no bound, and each bound at -1 is left out of the request. A range
     * that is open at one end therefore sends only the other key.
     */
    private int durationMax = -1;
    private int durationMin = -1;
    private int priceMax = -1;
    private int priceMin = -1;
    /**
     * Page and offset of each list. Every reload in this class zeroes both before loading, and the
     * load methods send only the offset, as key_offset.
     */
    int activityPage;
    int activityOffset;
    int travelPage;
    int travelOffset;
    /**
     * True while a tab's list does not reflect the current filters. The load methods clear it,
     * confirming the filters sets both flags again, and onPageSelected reloads a tab only while
     * its flag is set.
     */
    private boolean activitiesNeedLoad = true;
    private boolean travelsNeedLoad = true;

    private FilterHandler filterHandler;
    private LayoutInflater layoutInflater;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_CODES);

    private ViewListPagerAdapter2 pagerAdapter;

    /**
     * Filled in onCreate from string resources, in tab order, and passed to the pager adapter as
     * the tab labels.
     */
    private final String[] tabTitles = new String[2];

    TextListAdapter categoryAdapter;
    private TextListAdapter durationAdapter;
    private TextListAdapter priceAdapter;
    ActivityAdapter activityAdapter;
    TravelAdapter travelAdapter;

    /**
     * Read from the key_source extra. It stays 0, the TAB_ACTIVITY value, when the intent lacks
     * that extra.
     */
    private int sourceType = 0;

    final ArrayList<Activity> activities = new ArrayList<Activity>();
    final ArrayList<Travel> travels = new ArrayList<Travel>();
    final ArrayList<OptionItem> categoryOptions = new ArrayList<OptionItem>();
    private final ArrayList<OptionItem> durationOptions = new ArrayList<OptionItem>();
    private final ArrayList<OptionItem> priceOptions = new ArrayList<OptionItem>();

    /**
     * Index of the visible tab, kept up to date by onPageSelected. It decides which list the
     * confirm button reloads.
     */
    private int currentPage = 0;

    final void loadCategories() {
        // Asks the service for the category options; this request carries no bundle.
        this.sendMessage(402, null);
    }

    /**
     * Builds the activity request from activityOffset, a fixed limit of 20, the reload flag, and
     * each filter only when it is set. For example, durationMin 518400 with durationMax -1 and no
     * price filter sends key_offset, key_limit, key_reload and key_duration_minimum only.
     */
    final void loadActivityPage(boolean reload, boolean showProgresBar) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_offset", this.activityOffset);
        bundle.putInt("key_limit", 20);
        bundle.putBoolean("key_reload", reload);
        if (!TextUtils.isEmpty(this.categoryId)) {
            bundle.putString("key_id", this.categoryId);
        }
        if (this.durationMin != -1) {
            bundle.putInt("key_duration_minimum", this.durationMin);
        }
        if (this.durationMax != -1) {
            bundle.putInt("key_duration_maximum", this.durationMax);
        }
        if (this.priceMin != -1) {
            bundle.putInt("key_price_minimum", this.priceMin);
        }
        if (this.priceMax != -1) {
            bundle.putInt("key_price_maximum", this.priceMax);
        }
        sendMessage(404, bundle);
        // A ViewStub can be inflated only once. So the first call inflates it into activityFooter,
        // and later calls just make that footer visible.
        if (showProgresBar) {
            if (this.activityFooter != null) {
                if (this.activityFooter.getVisibility() != View.VISIBLE) {
                    this.activityFooter.setVisibility(View.VISIBLE);
                }
            } else if (this.activityEmptyStub != null) {
                this.activityFooter = (LinearLayout) this.activityEmptyStub.inflate();
            }
        }
        // Cleared as soon as the request is sent, before any reply arrives, so switching tabs does
        // not send the same request again.
        this.activitiesNeedLoad = false;
    }

    /**
     * Same request shape as loadActivityPage, but sent with the travel offset under its own code.
     * The category, duration and price filters are shared by both tabs.
     */
    final void loadTravelPage(boolean reload, boolean showProgresBar) {
        Bundle bundle = new Bundle();
        bundle.putInt("key_offset", this.travelOffset);
        bundle.putInt("key_limit", 20);
        bundle.putBoolean("key_reload", reload);
        if (!TextUtils.isEmpty(this.categoryId)) {
            bundle.putString("key_id", this.categoryId);
        }
        if (this.durationMin != -1) {
            bundle.putInt("key_duration_minimum", this.durationMin);
        }
        if (this.durationMax != -1) {
            bundle.putInt("key_duration_maximum", this.durationMax);
        }
        if (this.priceMin != -1) {
            bundle.putInt("key_price_minimum", this.priceMin);
        }
        if (this.priceMax != -1) {
            bundle.putInt("key_price_maximum", this.priceMax);
        }
        sendMessage(406, bundle);
        if (showProgresBar) {
            if (this.travelFooter != null) {
                if (this.travelFooter.getVisibility() != View.VISIBLE) {
                    this.travelFooter.setVisibility(View.VISIBLE);
                }
            } else if (this.travelEmptyStub != null) {
                this.travelFooter = (LinearLayout) this.travelEmptyStub.inflate();
            }
        }
        this.travelsNeedLoad = false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the release of the back key is intercepted. With the filter panel open, it closes
        // the panel, resets the toggle label and returns true so the activity stays open. Every
        // other event, back with the panel closed, and the back key press itself all go to the
        // default handling.
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        if (action == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (this.filterPanel != null && this.filterPanel.getVisibility() == View.VISIBLE) {
                    // Visibility is set to GONE before the slide-up animation starts, the same
                    // order the toggle and confirm buttons use.
                    this.filterPanel.setVisibility(View.GONE);
                    this.filterPanel.startAnimation(panelHideAnimation);
                    this.filterToggleButton.setText(R.string.expand_filter);
                } else {
                    result = super.dispatchKeyEvent(event);
                }
            } else {
                result = super.dispatchKeyEvent(event);
            }
        } else {
            result = super.dispatchKeyEvent(event);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                this.finish();
                break;
            }
            case R.id.filter_toggle: {
                // Only VISIBLE and GONE are handled, so a panel left INVISIBLE does not respond to
                // the toggle.
                if (this.filterPanel != null) {
                    if (this.filterPanel.getVisibility() == View.VISIBLE) {
                        this.filterPanel.setVisibility(View.GONE);
                        this.filterPanel.startAnimation(panelHideAnimation);
                        this.filterToggleButton.setText(R.string.expand_filter);
                    } else if (this.filterPanel.getVisibility() == View.GONE) {
                        this.filterPanel.setVisibility(View.VISIBLE);
                        this.filterPanel.startAnimation(panelShowAnimation);
                        this.filterToggleButton.setText(R.string.collapse_filter);
                    }
                }
                break;
            }
            case R.id.filter_confirm_button: {
                if (this.filterPanel != null && this.filterPanel.getVisibility() == View.VISIBLE) {
                    this.filterPanel.setVisibility(View.GONE);
                    this.filterPanel.startAnimation(panelHideAnimation);
                    this.filterToggleButton.setText(R.string.expand_filter);
                }
                // Both tabs are marked stale, but only the current one reloads here. The other
                // reloads from offset 0 when onPageSelected sees its flag.
                this.activitiesNeedLoad = true;
                this.travelsNeedLoad = true;
                switch (this.currentPage) {
                    case TAB_ACTIVITY: {
                        // Zeroing page and offset first makes the request start from the first
                        // row, with reload set to true.
                        this.activityPage = 0;
                        this.activityOffset = 0;
                        this.loadActivityPage(true, true);
                        break;
                    }
                    case TAB_TRAVEL: {
                        this.travelPage = 0;
                        this.travelOffset = 0;
                        this.loadTravelPage(true, true);
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            // The reload buttons in each tab's empty view restart that tab from the first row.
            // They leave the other tab's stale flag as it is.
            case R.id.activity_empty_view_content: {
                this.activityPage = 0;
                this.activityOffset = 0;
                this.loadActivityPage(true, true);
                break;
            }
            case R.id.travel_empty_view_button: {
                this.travelPage = 0;
                this.travelOffset = 0;
                this.loadTravelPage(true, true);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_filter);

        // The handler and the messenger around it are created before bindMessageService. Messages
        // sent to this messenger are delivered to filterHandler.
        this.filterHandler = new FilterHandler(this);
        this.replyMessenger = new Messenger(filterHandler);

        this.bindMessageService(serviceConnection);

        Intent i = this.getIntent();
        // A category id from the intent is used only when key_source is TAB_ACTIVITY, which is
        // also the default when the extra is absent.
        if (i != null) {
            this.sourceType = i.getIntExtra("key_source", TAB_ACTIVITY);
            if (this.sourceType == TAB_ACTIVITY) {
                this.categoryId = i.getStringExtra("key_id");
            }
        }

        this.panelExpandAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_slide_down_with_rotate);
        this.panelShowAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_slide_down);
        this.panelHideAnimation = AnimationUtils.loadAnimation(this, R.anim.panel_slide_up);

        this.tabTitles[0] = this.getResources().getString(R.string.tab_activity);
        this.tabTitles[1] = this.getResources().getString(R.string.tab_travel);

        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);

        this.activityAdapter = new ActivityAdapter(this, this.activities);
        this.travelAdapter = new TravelAdapter(this, this.travels);
        this.categoryAdapter = new TextListAdapter(this, this.categoryOptions);
        this.durationLabels = this.getResources().getStringArray(R.array.activity_time_labels);
        this.priceLabels = this.getResources().getStringArray(R.array.custom_price_labels);
        // onItemClick maps grid positions to ranges by index. So the order of these label arrays
        // decides which range each label selects.
        for (String durationLabel : this.durationLabels) {
            this.durationOptions.add(new OptionItem(null, durationLabel));
        }
        this.durationAdapter = new TextListAdapter(this, this.durationOptions);
        for (String priceLabel : this.priceLabels) {
            this.priceOptions.add(new OptionItem(null, priceLabel));
        }
        this.priceAdapter = new TextListAdapter(this, this.priceOptions);

        this.backButton = (ImageButton) this.findViewById(R.id.back_button);
        this.backButton.setOnClickListener(this);
        this.filterToggleButton = (Button) this.findViewById(R.id.filter_toggle);
        this.filterToggleButton.setOnClickListener(this);
        this.categoryGrid = (YiQiFixedGridView) this.findViewById(R.id.first_type_grid);
        this.categoryGrid.setAdapter(this.categoryAdapter);
        this.categoryGrid.setOnItemClickListener(this);
        this.durationGrid = (YiQiFixedGridView) this.findViewById(R.id.second_type_grid);
        this.durationGrid.setAdapter(this.durationAdapter);
        this.durationGrid.setOnItemClickListener(this);
        this.priceGrid = (YiQiFixedGridView) this.findViewById(R.id.third_type_grid);
        this.priceGrid.setAdapter(this.priceAdapter);
        this.priceGrid.setOnItemClickListener(this);
        this.tabLayout = (SmartTabLayout) this.findViewById(R.id.viewpagertab);
        this.viewPager = (ViewPager) this.findViewById(R.id.vp_pages);
        this.filterPanel = (LinearLayout) this.findViewById(R.id.filter_panel);
        this.confirmButton = (Button) this.findViewById(R.id.filter_confirm_button);
        this.confirmButton.setOnClickListener(this);

        // Each tab page is inflated from its own layout without a parent and then handed to the
        // pager adapter. Its list, empty view, reload button and progress stub are looked up
        // inside that page view, not in the activity's content view.
        this.activityPageView = (RelativeLayout) this.layoutInflater.inflate(R.layout.layout_filter_tab_activity, null, false);
        this.activityList = (PullToRefreshListView) this.activityPageView.findViewById(R.id.activity_list);
        this.activityEmptyView = (LinearLayout) this.activityPageView.findViewById(R.id.activity_empty_view);
        this.activityReloadButton = (Button) this.activityPageView.findViewById(R.id.activity_empty_view_content);
        this.activityReloadButton.setOnClickListener(this);
        this.activityEmptyStub = (ViewStub) this.activityPageView.findViewById(R.id.activity_progress_bar_stub);

        this.travelPageView = (RelativeLayout) this.layoutInflater.inflate(R.layout.layout_filter_tab_travel, null, false);
        this.travelList = (PullToRefreshListView) this.travelPageView.findViewById(R.id.travel_list);
        this.travelEmptyView = (LinearLayout) this.travelPageView.findViewById(R.id.travel_empty_view);
        this.travelReloadButton = (Button) this.travelPageView.findViewById(R.id.travel_empty_view_button);
        this.travelReloadButton.setOnClickListener(this);
        this.travelEmptyStub = (ViewStub) this.travelPageView.findViewById(R.id.travel_progress_bar_stub);

        ArrayList<View> pages = new ArrayList<View>(2);
        pages.add(this.activityPageView);
        pages.add(this.travelPageView);
        this.pagerAdapter = new ViewListPagerAdapter2(pages, this.tabTitles);

        this.viewPager.setAdapter(this.pagerAdapter);
        this.tabLayout.setViewPager(this.viewPager);
        this.tabLayout.setOnPageChangeListener(this);

        this.activityList.setOnRefreshListener(new FilterActivityRefreshListener(this));
        this.activityList.setOnItemClickListener(new FilterActivityItemClickListener(this));
        ListView activityListView = this.activityList.getRefreshableView();
        activityListView.setAdapter(this.activityAdapter);
        // With an empty view set, the list shows activityEmptyView, which holds the reload button,
        // while the adapter has no rows.
        activityListView.setEmptyView(this.activityEmptyView);

        this.travelList.setOnRefreshListener(new FilterTravelRefreshListener(this));
        this.travelList.setOnItemClickListener(new FilterTravelItemClickListener(this));
        ListView travelListView = this.travelList.getRefreshableView();
        travelListView.setAdapter(this.travelAdapter);
        travelListView.setEmptyView(this.travelEmptyView);

        // Only SOURCE_FILTER changes the start tab. currentPage is set here too, so the confirm
        // button targets the travel list.
        if (this.sourceType == SOURCE_FILTER) {
            this.viewPager.setCurrentItem(TAB_TRAVEL);
            this.currentPage = TAB_TRAVEL;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters with the same class name and code list used to build the connection.
        this.unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_CODES);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.first_type_grid: {
                if (this.categoryAdapter != null) {
                    // The selection is stored on the adapter and redrawn. The filter takes effect
                    // only when the confirm button is pressed.
                    this.categoryAdapter.selectedPosition = position;
                    this.categoryAdapter.notifyDataSetChanged();
                    switch (position) {
                        case 0: {
                            //全部
                            this.categoryId = null;
                            break;
                        }
                        default: {
                            // Position 0 clears the category. Any other position takes the label
                            // of the matching option as the category id sent under key_id.
                            this.categoryId = this.categoryOptions.get(position).label;
                            break;
                        }
                    }
                }
                break;
            }
            case R.id.second_type_grid: {
                if (this.durationAdapter != null) {
                    this.durationAdapter.selectedPosition = position;
                    this.durationAdapter.notifyDataSetChanged();
                    // Positions 1 to 7 map to day ranges in multiples of 86400, the seconds in one
                    // day; position 3, for example, gives 172800 to 259200. Position 7 keeps only
                    // a lower bound of 518400, position 0 clears both bounds, and positions past 7
                    // leave the previous range unchanged.
                    switch (position) {
                        case 0: {
                            //全部时长
                            this.durationMin = -1;
                            this.durationMax = -1;
                            break;
                        }
                        case 1: {
                            //1天之内
                            this.durationMin = 0;
                            this.durationMax = 86400;
                            break;
                        }
                        case 2: {
                            //1-2天
                            this.durationMin = 86400;
                            this.durationMax = 172800;
                            break;
                        }
                        case 3: {
                            //2-3天
                            this.durationMin = 172800;
                            this.durationMax = 259200;
                            break;
                        }
                        case 4: {
                            //3-4天
                            this.durationMin = 259200;
                            this.durationMax = 345600;
                            break;
                        }
                        case 5: {
                            //4-5天
                            this.durationMin = 345600;
                            this.durationMax = 432000;
                            break;
                        }
                        case 6: {
                            //5-6天
                            this.durationMin = 432000;
                            this.durationMax = 518400;
                            break;
                        }
                        case 7: {
                            //6天以外
                            this.durationMin = 518400;

                            this.durationMax = -1;
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            case R.id.third_type_grid: {
                if (this.priceAdapter != null) {
                    this.priceAdapter.selectedPosition = position;
                    this.priceAdapter.notifyDataSetChanged();
                    // Positions 1 to 6 give price bands 100 wide; position 4, for example, gives
                    // 300 to 400. Position 7 sets only a minimum of 600, position 0 clears both
                    // bounds, and higher positions keep the previous band.
                    switch (position) {
                        case 0: {
                            //全部价格
                            this.priceMin = -1;
                            this.priceMax = -1;
                            break;
                        }
                        case 1: {
                            //0-100
                            this.priceMin = 0;
                            this.priceMax = 100;
                            break;
                        }
                        case 2: {
                            //100-200
                            this.priceMin = 100;
                            this.priceMax = 200;
                            break;
                        }
                        case 3: {
                            //200-300
                            this.priceMin = 200;
                            this.priceMax = 300;
                            break;
                        }
                        case 4: {
                            //300-400
                            this.priceMin = 300;
                            this.priceMax = 400;
                            break;
                        }
                        case 5: {
                            //400-500
                            this.priceMin = 400;
                            this.priceMax = 500;
                            break;
                        }
                        case 6: {
                            //500-600
                            this.priceMin = 500;
                            this.priceMax = 600;
                            break;
                        }
                        case 7: {
                            //600以上
                            this.priceMin = 600;

                            this.priceMax = -1;
                            break;
                        }
                        default:
                            break;
                    }
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Any position other than TAB_ACTIVITY is treated as the travel tab. A tab loads from its
        // first row only while its stale flag is set, so swiping back and forth does not refetch a
        // list that already matches the filters.
        this.currentPage = position;
        if (position == TAB_ACTIVITY) {
            if (this.activitiesNeedLoad) {
                this.activityPage = 0;
                this.activityOffset = 0;
                this.loadActivityPage(true, true);
            }
        } else {
            if (this.travelsNeedLoad) {
                this.travelPage = 0;
                this.travelOffset = 0;
                this.loadTravelPage(true, true);
            }
        }
    }
}
