/*
 * Shows one activity's details, found by the id passed as extra key_id, on a draggable page with
 * two tabs: a scroll view of plan fields and trip items, and a web view that shows the HTML
 * description. onCreate binds the message service with TripDetailHandler as the reply target,
 * builds both pages and posts a delayed message to that handler. loadDetail runs a
 * TripDetailLoadTask. fillDetailView and loadDescription read activityModel, so they may run only
 * after it is set. The join button sends a join or part packet through the service, chosen by
 * activityModel.parted, or opens login when offline. Sharing uses ShareSDK's one-key dialog, and
 * its outcomes come back as handler messages.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import at.markushi.ui.CircleButton;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.renren.Renren;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import github.chenupt.dragtoplayout.DragTopLayout;

import java.util.ArrayList;
import java.util.HashMap;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.ViewListPagerAdapter2;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.yactivity.protocol.JoinActivPacket;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.PartActivPacket;
import net.jalrilix.yactivity.protocol.Trip;

/**
 * 活动详情页
 */
public class TripDetailActivity  extends BaseFragmentActivity implements View.OnClickListener, PlatformActionListener {

    public static final String CLASS_NAME = TripDetailActivity.class.getCanonicalName();

    public String activityId;

    public ActivityRecord activityModel;

    /**
     * Message ids this screen registers with the message service; the same array is given to the
     * connection and to unregisterAndUnbind, so registering and unregistering cover the same ids.
     */
    private static final int[] SERVICE_MESSAGE_IDS = {101, 322, 323, 338, 329, 330, 502};

    private ServiceConnection serviceConnection;

    private SmartTabLayout tabLayout;

    private ViewPager viewPager;

    private ViewListPagerAdapter2 pagerAdapter;

    /**
     * Pager tab titles, filled in onCreate before the adapter is built; index 0 is the plan page
     * and index 1 is the description page.
     */
    private final String[] tabTitles = new String[2];

    /**
     * Format from R.string.text_counter; fillDetailView gives it the parsed person_n and person_u
     * values.
     */
    private String personCountFormat;

    private String estimateFormat;

    private SharedPreferences preferences;

    private TripDetailHandler handler;

    private TripDetailLoadTask loadTask;

    Animation animation;

    private ImageButton backButton;

    Button joinButton;

    DragTopLayout dragLayout;

    ImageView headerImage;

    TextView titleText;

    private CircleButton shareButton;

    private CircleButton secondaryButton;

    ScrollView detailScrollView;

    LinearLayout emptyView;

    private ViewStub emptyStub;

    private LinearLayout locationLayout;

    private TextView locationText;

    private LinearLayout meetLocationLayout;

    private TextView meetLocationText;

    WebView descWebView;

    Platform renrenPlatform;

    final ImageLoader imageLoader = ImageLoader.getInstance();

    private boolean qqAuthSupport = false;

    /**
     * The connection is built here, before onCreate, so bindMessageService and onDestroy both use
     * this one instance with the same name and ids.
     */
    public TripDetailActivity() {
        serviceConnection = new BaseFragmentActivityServiceConnection(this, CLASS_NAME, SERVICE_MESSAGE_IDS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_detail);
        // The caller sees RESULT_CANCELED unless a later setResult replaces it.
        setResult(RESULT_CANCELED);
        Intent intent = this.getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("key_id");
        }

        // Without an id nothing can be loaded, so the screen shows a toast and finishes; handler,
        // views and share setup then stay unset.
        if (TextUtils.isEmpty(activityId)) {
            Toast.makeText(this, R.string.illegal_parameter, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            handler = new TripDetailHandler(this, this);
            // Service replies reach TripDetailHandler through this messenger, so it must be set
            // before binding.
            replyMessenger = new Messenger(handler);
            bindMessageService(serviceConnection);

            animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);

            tabTitles[0] = this.getResources().getString(R.string.trip_plan);
            tabTitles[1] = this.getResources().getString(R.string.trip_desc);

            personCountFormat = this.getResources().getString(R.string.text_counter);
            estimateFormat = this.getResources().getString(R.string.cost_decimal);

            // ShareSDK is initialised before getPlatform is asked for a platform.
            ShareSDK.initSDK(this);

            renrenPlatform = ShareSDK.getPlatform(Renren.NAME);
            // This activity gets the platform's complete, error and cancel callbacks.
            renrenPlatform.setPlatformActionListener(this);

            preferences = PreferenceManager.getDefaultSharedPreferences(this);

            backButton = (ImageButton)findViewById(R.id.back_button);
            backButton.setOnClickListener(this);

            dragLayout = (DragTopLayout)findViewById(R.id.draglayout);
            dragLayout.setOverDrag(false);

            headerImage = (ImageView)findViewById(R.id.headerImage);
            titleText = (TextView)findViewById(R.id.titleText);

            shareButton = (CircleButton)findViewById(R.id.share_button);
            shareButton.setOnClickListener(this);

            secondaryButton = (CircleButton)findViewById(R.id.secondary_button);
            secondaryButton.setOnClickListener(this);

            tabLayout = (SmartTabLayout)findViewById(R.id.tab_strip);
            viewPager = (ViewPager)findViewById(R.id.view_pager);

            // Both pages are inflated with no parent and handed to the pager adapter as a list;
            // the ScrollView is kept so fillDetailView can look up its fields later.
            detailScrollView = (ScrollView)getLayoutInflater().inflate(R.layout.trip_plan, null, false);
            detailScrollView.setOnTouchListener(new TripDetailScrollTouchListener(this));

            locationLayout = (LinearLayout)detailScrollView.findViewById(R.id.location_layout);
            locationText = (TextView)detailScrollView.findViewById(R.id.location);
            meetLocationLayout = (LinearLayout)detailScrollView.findViewById(R.id.meet_location_layout);
            meetLocationText = (TextView)detailScrollView.findViewById(R.id.meet_location);

            descWebView = (WebView)getLayoutInflater().inflate(R.layout.trip_desc, null, false);
            descWebView.setOnTouchListener(new TripDetailWebViewTouchListener(this));

            // List order sets the page order and must match tabTitles: the plan scroll view first,
            // then the description web view.
            ArrayList<View> viewList = new ArrayList<View>(2);
            viewList.add(detailScrollView);
            viewList.add(descWebView);

            pagerAdapter = new ViewListPagerAdapter2(viewList, tabTitles);
            viewPager.setAdapter(pagerAdapter);

            // Called after setAdapter so the strip can take its tabs and titles from the pager's
            // adapter.
            tabLayout.setViewPager(viewPager);

            joinButton = (Button)findViewById(R.id.join_button);
            joinButton.setOnClickListener(this);

            // On a fresh activity emptyView is still null, so the stub branch runs and inflate
            // swaps the stub for the empty layout in the view tree.
            emptyStub = (ViewStub)this.findViewById(R.id.empty_stub);
            if (emptyView != null) {
                if (emptyView.getVisibility() != View.VISIBLE) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (emptyStub != null) {
                    emptyView = (LinearLayout)emptyStub.inflate();
                }
            }
            // Posts message 115 to the handler 200 ms later, after all view setup here is done.
            handler.sendEmptyMessageDelayed(115, 200);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, SERVICE_MESSAGE_IDS);

        // Cancels any running load with interruption, so it stops once the activity is destroyed.
        if (loadTask != null 
                && loadTask.isCancelled() == false) {
            loadTask.cancel(true);
        }
    }

    /**
     * Cancels an unfinished earlier task before starting a new one, so at most one
     * TripDetailLoadTask is tracked in loadTask, which onDestroy also cancels.
     */
    final void loadDetail() {
        if (loadTask != null 
                && loadTask.isCancelled() == false) {
            loadTask.cancel(true);
        }

        loadTask = new TripDetailLoadTask(this);
        loadTask.execute();
    }

    /**
     * Needs activityModel and its activity to be non-null. Only fields that are present are
     * written; absent ones keep their layout defaults. Trip rows are appended to trip_layout.
     */
    final void fillDetailView() {

        TextView textView = null;

        LinearLayout layout = null;

        View view = detailScrollView;

        if (activityModel.activity.act_t != null) {
            textView = (TextView)view.findViewById(R.id.startTime);
            // act_t is multiplied by 1000 before formatting; for example, 1500 becomes 1500000.
            textView.setText(TimeUtils.formatTime(activityModel.activity.act_t * 1000));
        }

        if (activityModel.activity.duration != null) {
            textView = (TextView)view.findViewById(R.id.duration);
            textView.setText(TimeUtils.formatDuration(activityModel.activity.duration));
        }

        if (activityModel.activity.location != null
                && activityModel.activity.location.size() > 0) {
            textView = (TextView)view.findViewById(R.id.location);
            textView.setText(activityModel.activity.location.get(0).location);
        }

        // The arrow, click listener and pressed background are added only when both coordinates
        // exist, so the location_layout case in onClick runs only when a location with coordinates
        // is present.
        if (activityModel.activity.location != null
                && activityModel.activity.location.size() > 0) {
            Location location = activityModel.activity.location.get(0);
            locationText.setText(location.location);
            if (location.xcoor != null
                    && location.ycoor != null) {
                locationText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        R.drawable.ic_arrow_right,
                        0);
                locationLayout.setClickable(true);
                locationLayout.setOnClickListener(this);
                locationLayout.setBackgroundResource(R.drawable.button_selector);
            }
        }

        if (activityModel.activity.meetLoc != null) {
            Location location = activityModel.activity.meetLoc;

            Logger.error("aa", "location:" + location.location
                     + " location.hasXcoor():" + (location.xcoor)
                     + " location.hasYcoor():" + (location.ycoor != null)
                     + " location.getXcoor():" + location.xcoor
                     + " location.getYcoor():" + location.ycoor);

            meetLocationText.setText(location.location);
            // Same rule as the main location: meet_location_layout becomes clickable only with
            // both coordinates set.
            if (location.xcoor != null
                    && location.ycoor != null) {
                meetLocationText.setCompoundDrawablesWithIntrinsicBounds(0,
                        0,
                        R.drawable.ic_arrow_right,
                        0);
                meetLocationLayout.setClickable(true);
                meetLocationLayout.setOnClickListener(this);
                meetLocationLayout.setBackgroundResource(R.drawable.button_selector);
            }
        }

        textView = (TextView)view.findViewById(R.id.personCount);
        // With an upper limit, both numbers fill the counter format, for example person_n "3" and
        // person_u "10" give the format 3 and 10. Without it, only the parsed person_n is shown.
        if (activityModel.activity.person_u != null) {
            textView.setText(String.format(personCountFormat,
                    NumberUtils.parseNumber(activityModel.activity.person_n),
                    NumberUtils.parseNumber(activityModel.activity.person_u)));
        } else {
            textView.setText(String.valueOf(NumberUtils.parseNumber(activityModel.activity.person_n)));
        }

        if (activityModel.activity.estimate != null) {
            textView = (TextView)view.findViewById(R.id.estimate);
            // The estimate is turned into a string before formatting, so for example 120 is passed
            // to the format as "120".
            textView.setText(String.format(estimateFormat, String.valueOf(activityModel.activity.estimate)));
        }

        if (activityModel.activity.trip != null
                && activityModel.activity.trip.size() > 0) {
            layout = (LinearLayout)view.findViewById(R.id.trip_layout);
            // One trip_detail_item row is inflated per trip; title, image and content are each set
            // only when non-null, and the image is requested through buildQualityUrl with quality
            // 90.
            for (Trip trip : activityModel.activity.trip) {
                View itemView = this.getLayoutInflater().inflate(R.layout.trip_detail_item, null);
                if (trip.title != null) {
                    textView = (TextView)itemView.findViewById(R.id.title);
                    textView.setText(trip.title);
                }

                if (trip.image != null) {
                    ImageView imageView = (ImageView)itemView.findViewById(R.id.image);
                    String url = ImageUtils.buildQualityUrl(trip.image, 90);
                    imageLoader.displayImage(url, imageView);
                }

                if (trip.content != null) {
                    textView = (TextView)itemView.findViewById(R.id.content);
                    textView.setText(trip.content);
                }
                layout.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches clicks from the back, share and join buttons and from the two location rows
        // made clickable in fillDetailView.
        switch(view.getId()) {
            case R.id.back_button:
                finish();
                break;
            case R.id.share_button:
                showShareDialog(false, null);
                break;
            case R.id.join_button:
                // Joining needs a signed-in user; offline users are sent to LoginActivity instead.
                if (DataCache.getInstance(this).isOnline()) {
                    // parted 0 sends a join request and parted 1 a part request. Any other value,
                    // or a null activityModel before loading ends, makes the click do nothing.
                    if (activityModel != null && activityModel.parted == 0) {
                        JoinActivPacket.Builder builder = new JoinActivPacket.Builder();
                        builder.actid = activityId;

                        Bundle bundle = new Bundle();
                        // The packet is serialised to bytes under key_data and sent to the service
                        // under id 329; the part request below uses id 330 in the same way.
                        bundle.putByteArray("key_data", builder.build().toByteArray());
                        sendMessage(329, bundle);
                    } else if (activityModel != null && activityModel.parted == 1) {
                        PartActivPacket.Builder builder = new PartActivPacket.Builder();
                        builder.actid = activityId;
                        // The part request always carries a person count of 1.
                        builder.personN = 1;

                        Bundle bundle = new Bundle();
                        bundle.putByteArray("key_data", builder.build().toByteArray());
                        sendMessage(330, bundle);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    // FLAG_ACTIVITY_SINGLE_TOP reuses a LoginActivity already at the top instead
                    // of stacking another one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.setClass(TripDetailActivity.this, LoginActivity.class);
                    TripDetailActivity.this.startActivity(intent);
                }
                break;
            case R.id.meet_location_layout:
                {
                    // Reachable only after fillDetailView made this row clickable, so
                    // activityModel and meetLoc are non-null and both coordinates are present.
                    Location location = activityModel.activity.meetLoc;

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setClass(this, MapViewerActivity.class);

                    // xcoor is sent as latitude and ycoor as longitude, each parsed and then
                    // narrowed to float.
                    intent.putExtra("key_latitude", (float)NumberUtils.parseNumber(location.xcoor));
                    intent.putExtra("key_longitude", (float)NumberUtils.parseNumber(location.ycoor));
                    intent.putExtra("key_address", location.location);
                    this.startActivity(intent);
                }
                break;
            case R.id.location_layout:
                {
                    // Reachable only when the first location had both coordinates, so get(0) has
                    // an element.
                    Location location = activityModel.activity.location.get(0);

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setClass(this, MapViewerActivity.class);

                    intent.putExtra("key_latitude", (float)NumberUtils.parseNumber(location.xcoor));
                    intent.putExtra("key_longitude", (float)NumberUtils.parseNumber(location.ycoor));
                    intent.putExtra("key_address", location.location);
                    this.startActivity(intent);
                }
                break;
        }
    }

    /**
     * Does nothing until activityModel is loaded. silent is passed to setSilent; a non-null
     * platformName is passed to setPlatform, and null leaves that unset.
     */
    private final void showShareDialog(boolean silent, String platformName) {

        if (activityModel != null) {
            OnekeyShare oks = new OnekeyShare();
            oks.setTitle(getString(R.string.app_name));
            // One page URL, built from the activity id and the online user id, serves as the title
            // URL, the share URL and the custom entry's URL.
            String url = String.format("http://m.share-site.example/activity/%s.html?uid=%s", activityModel.activity.actid, DataCache.getInstance(this).getOnlineUserId());
            oks.setTitleUrl(url);
            oks.setText(activityModel.activity.title + getString(R.string.share_from));
            String imageUrl = ImageUtils.buildQualityUrl(activityModel.activity.image, 90);
            // relative image paths are served from the image host
            if (imageUrl.startsWith("http")) {
                oks.setImageUrl(imageUrl);
            } else {
                oks.setImageUrl("http://img.image-host.example/" + imageUrl);
            }
            oks.setUrl(url);
            oks.setComment(getString(R.string.share_comment));
            oks.setSite(getString(R.string.app_name));
            oks.setSiteUrl(getString(R.string.tushuo_website));

            // -1 is the default when the key is missing, so only stored coordinates other than -1
            // are passed on.
            float latitude = preferences.getFloat("key_current_latitude", -1);
            if (latitude != -1) {
                oks.setLatitude(latitude);
            }
            float longitude = preferences.getFloat("key_current_longitude", -1);
            if (longitude != -1) {
                oks.setLongitude(longitude);
            }

            oks.setSilent(silent);
            oks.setShareFromQQAuthSupport(qqAuthSupport);

            if (OnekeyShareTheme.SKYBLUE.toString().toLowerCase().equals("classic")) {
                oks.setTheme(OnekeyShareTheme.SKYBLUE);
            } else {
                oks.setTheme(OnekeyShareTheme.CLASSIC);
            }

            if (platformName != null) {
                oks.setPlatform(platformName);
            }

            oks.setDialogMode();

            oks.disableSSOWhenAuthorize();

            // Adds a custom entry with enabled and disabled logos and a label; its click goes to
            // TripDetailShareClickListener with these prepared params.
            Bitmap enableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.logo_renren);
            Bitmap disableLogo = BitmapFactory.decodeResource(this.getResources(), R.drawable.skyblue_logo_renren);
            String label = this.getResources().getString(R.string.renren);
            Platform.ShareParams wechatSharedParams = new Platform.ShareParams();
            wechatSharedParams.setUrl(url);
            if (imageUrl.startsWith("http")) {
                wechatSharedParams.setImageUrl(imageUrl);
            } else {
                wechatSharedParams.setImageUrl("http://img.image-host.example/" + imageUrl);
            }
            wechatSharedParams.setComment(activityModel.activity.title + getString(R.string.share_from));
            oks.setCustomerLogo(enableLogo, disableLogo, label, new TripDetailShareClickListener(this, wechatSharedParams));
            // Hides the built-in platform entry, so only the custom entry above stands for it in
            // the dialog.
            oks.addHiddenPlatform(Renren.NAME);
            oks.show(this);
        } 
    }

    /**
     * ShareSDK callbacks are not handled here; each outcome is queued as a message id on the
     * handler (134 cancel, 133 complete, 135 error).
     */
    @Override
    public void onCancel(Platform platform, int action) {
        handler.sendEmptyMessage(134);
    }

    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        handler.sendEmptyMessage(133);
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        handler.sendEmptyMessage(135);
    }

    /**
     * Needs activityModel to be loaded. A null description loads an empty string, which leaves a
     * blank page, and the null base URL means no base is given for relative links. SINGLE_COLUMN
     * layout fits the content to the view width.
     */
    public final void loadDescription() {
        descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        descWebView.loadDataWithBaseURL(null, 
                activityModel.activity.desc != null ? activityModel.activity.desc : "", 
                        "text/html", "UTF-8", null);
    }
}
