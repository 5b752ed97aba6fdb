/*
 * Shows one club's details and the actions around it. onCreate takes either a serialized Club from
 * the "key_data" extra or only an id from "key_id", finishing the screen when neither works, then
 * looks up the views and calls bindClubInfo to fill in the image, title, owner and description.
 * When the signed-in user's id equals the owner's uid, bindClubInfo also reveals the more button
 * and builds a popup with three extra actions. A single onClick serves every button and layout:
 * most cases start another screen with the club id or the serialized club and members as extras,
 * and the join case sends a message through the service bound in onCreate. The binding is released
 * in onDestroy with the same className and messageTypes.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dd.processbutton.iml.ActionProcessButton;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.github.siyamed.shapeimageview.mask.PorterShapeImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;

public class ClubInfoActivity extends BaseActivity implements OnClickListener {

    /**
     * Passed, together with messageTypes, both to the service connection built below and to
     * unregisterAndUnbind in onDestroy.
     */
    public static final String className = ClubInfoActivity.class
            .getCanonicalName();

    /**
     * Message codes for this screen's connection. Every code this class sends (511, 518 and 514)
     * is in the list, and sharing one array keeps the connection and the teardown call in step.
     */
    private static final int messageTypes[] = { 101, 511, 518, 514, 520, 515,
            516, 507, 508 };

    /**
     * Created in onCreate and wrapped in replyMessenger before the service is bound.
     */
    private ClubInfoHandler handler;

    /**
     * Filled from dimension resources in onCreate and passed to buildCroppedUrl, so the requested
     * club image is cropped to the view's size.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Square edge for the owner avatar; getDimensionPixelSize rounds to whole pixels rather than
     * truncating.
     */
    int avatarSize;

    ImageLoader imageLoader;

    /**
     * Stays null when only an id arrived in the intent. bindClubInfo returns at once while it is
     * null, and requestClubInfo sends 511 only in that case.
     */
    Club club;
    /**
     * Serialized into a ClubMemberPacket whenever the members screen or the invite screen is
     * opened.
     */
    ArrayList<ClubMember> members = new ArrayList<ClubMember>();
    /**
     * Request counter field; it starts at zero.
     */
    int pendingRequests = 0;

    /**
     * Comes from the "key_id" extra or, when a full club was passed, from club.clubid, so it is
     * set on every path that reaches the view setup.
     */
    String clubId;

    Animation animation;
    /**
     * Compared with the owner's uid to choose between the owner-only menu and the other owner
     * page.
     */
    String currentUserId;

    private ImageButton backButton;
    private ImageButton moreButton;
    private LinearLayout popupLayout;
    private PopupWindow morePopup;
    private Button createTripButton;
    private Button createClubButton;
    private Button manageClubButton;

    private PorterShapeImageView clubImage;

    private TextView titleView;

    private LinearLayout ownerLayout;
    private CircularImageView ownerAvatar;
    private TextView ownerName;

    TextView infoView;

    LinearLayout membersLayout;

    LinearLayout extraLayout;
    private Button descButton;
    private Button activsButton;

    private ViewStub loadingStub;
    LinearLayout loadingLayout;

    Button inviteButton;

    ViewFlipper flipper;
    private Button manageButton;
    private Button operateButton;
    ActionProcessButton progressButton;

    /**
     * Built at field initialisation with this activity, className and messageTypes, then handed to
     * bindMessageService in onCreate.
     */
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
            this, className, messageTypes);

    public ClubInfoActivity()
    {
        // Only fetches the shared ImageLoader instance; views and intent data are not ready until
        // onCreate.
        super();
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Sends 511 only while no club is held, and always sends 518, each with clubId under "key_id".
     * It then shows the loading layout. The first call inflates the ViewStub, which can be
     * inflated only once; after that, loadingLayout is non-null, so later calls only make it
     * visible again.
     */
    final void requestClubInfo() {
        if (club == null) {
            Bundle data = new Bundle();
            data.putString("key_id", clubId);
            sendMessage(511, data);
        }

        Bundle data = new Bundle();
        data.putString("key_id", clubId);
        sendMessage(518, data);

        if (loadingLayout != null) {
            if (loadingLayout.getVisibility() != View.VISIBLE) {
                loadingLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (loadingStub != null) {
                loadingLayout = (LinearLayout) loadingStub.inflate();
            }
        }
    }

    final void bindClubInfo() {

        // Covers the id-only start, where there is nothing yet to display.
        if (club == null)
            return;

        if (club.image != null) {
            // The stored image path becomes a cropped URL for imageWidth by imageHeight, with 90
            // as the fixed last argument.
            String imageUrl = ImageUtils.buildCroppedUrl(club.image, imageWidth,
                    imageHeight, 90);
            imageLoader.displayImage(imageUrl, clubImage);
        }

        titleView.setText(club.title);

        if (club.owner.icon != null) {
            // The same cropping is applied to the owner's icon, squared to avatarSize on both
            // sides.
            String iconUrl = ImageUtils.buildCroppedUrl(club.owner.icon,
                    avatarSize, avatarSize, 90);
            imageLoader.displayImage(iconUrl, ownerAvatar);
        }

        if (club.owner.nick != null) {
            ownerName.setText(club.owner.nick);
        }

        // An empty or null description leaves the button with the text from the layout.
        if (!TextUtils.isEmpty(club.desc)) {
            descButton.setText(club.desc);
        }

        // The owner-only controls are built only here. morePopup therefore stays null for other
        // users, and btn_more never gets this listener for them.
        if (club.owner.uid.equals(currentUserId)) {
            moreButton = (ImageButton) this.findViewById(R.id.btn_more);
            moreButton.setVisibility(View.VISIBLE);
            moreButton.setOnClickListener(this);
            LayoutInflater inflater = getLayoutInflater();
            // Inflated with no parent because the layout becomes the content of a PopupWindow
            // rather than part of the activity's view tree.
            popupLayout = (LinearLayout) inflater.inflate(
                    R.layout.popup_activ_options, null, false);

            createTripButton = (Button) popupLayout
                    .findViewById(R.id.btn_trip_create);
            createTripButton.setOnClickListener(this);

            createClubButton = (Button) popupLayout
                    .findViewById(R.id.btn_club_create);
            createClubButton.setOnClickListener(this);

            manageClubButton = (Button) popupLayout
                    .findViewById(R.id.btn_club_manage);
            manageClubButton.setOnClickListener(this);

            // The popup is created unfocusable and then made focusable. With a background drawable
            // and outside touch enabled, a touch outside it dismisses it.
            morePopup = new PopupWindow(popupLayout, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, false);
            morePopup.setFocusable(true);
            morePopup.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.bg_popup_window));
            morePopup.setOutsideTouchable(true);
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id. Listeners for views in the main layout are set in onCreate, and
        // the three popup buttons get theirs in bindClubInfo.
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_more:
            // Reached only after bindClubInfo has built morePopup, because only then does btn_more
            // get this listener.
            morePopup.showAsDropDown(v);
            break;
        case R.id.owner:
            if (club == null)
                break;
            // The owner's own profile opens HomePageActivity, and anyone else's opens
            // FriendInfoActivity with the owner's uid.
            if (currentUserId.equals(club.owner.uid)) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.setClass(this, HomePageActivity.class);
                startActivity(intent1);
            } else {
                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                intent1.addCategory(Intent.CATEGORY_DEFAULT);
                intent1.putExtra("key_user_id", club.owner.uid);
                intent1.setClass(this, FriendInfoActivity.class);
                startActivity(intent1);
            }
            break;
        case R.id.lyt_club_member:
            // The members screen receives the owner uid, the club id and the current members
            // serialized into one packet.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.putExtra("key_user_id", club.owner.uid);
            i.putExtra("key_club_info", club.clubid);

            ClubMemberPacket.Builder builder = new ClubMemberPacket.Builder();
            builder.member = members;
            i.putExtra("key_data", builder.build().toByteArray());

            i.setClass(this, ClubMembersActivity.class);
            startActivity(i);
            break;
        case R.id.btn_club_desc:
            Intent intent1 = new Intent(Intent.ACTION_VIEW);
            intent1.addCategory(Intent.CATEGORY_DEFAULT);
            // The full description text is passed on, because the button may show only part of it.
            intent1.putExtra("key_text", club.desc);
            intent1.setClass(this, ClubDescActivity.class);
            startActivity(intent1);
            break;
        case R.id.btn_club_activs:
            Intent intent2 = new Intent(Intent.ACTION_VIEW);
            intent2.addCategory(Intent.CATEGORY_DEFAULT);
            intent2.putExtra("key_id", club.clubid);
            intent2.setClass(this, ClubActivsActivity.class);
            startActivity(intent2);
            break;
        case R.id.btn_invite:
            Intent intent3 = new Intent(Intent.ACTION_VIEW);
            intent3.addCategory(Intent.CATEGORY_DEFAULT);
            // The whole club and the member packet go under "key_club_info" and "key_club_member",
            // the same extras that ClubInviteJoin.onCreate parses.
            intent3.putExtra("key_club_info", club.toByteArray());

            ClubMemberPacket.Builder b = new ClubMemberPacket.Builder();
            b.member = members;
            intent3.putExtra("key_club_member", b.build().toByteArray());

            intent3.setClass(this, ClubInviteJoin.class);
            startActivity(intent3);
            break;
        case R.id.action_dismiss:
            // Opens ClubOperateActivity with operation type 508; btn_club_manage in the popup
            // starts the same screen with the same extras.
            Intent intent4 = new Intent(Intent.ACTION_VIEW);
            intent4.addCategory(Intent.CATEGORY_DEFAULT);
            intent4.putExtra("key_type", 508);
            intent4.putExtra("key_id", club.clubid);
            intent4.setClass(this, ClubOperateActivity.class);
            startActivity(intent4);
            break;
        case R.id.btn_club_operate:
            Intent intent5 = new Intent(Intent.ACTION_VIEW);
            intent5.addCategory(Intent.CATEGORY_DEFAULT);
            // Same target screen as the dismiss action but with operation type 515.
            intent5.putExtra("key_type", 515);
            intent5.putExtra("key_id", club.clubid);
            intent5.setClass(this, ClubOperateActivity.class);
            startActivity(intent5);
            break;
        case R.id.btn_join:
            // Joining is sent as message 514 with the club id. setProgress(1) switches the
            // ActionProcessButton into its in-progress appearance while the reply is awaited.
            Bundle data = new Bundle();
            data.putString("key_id", clubId);
            sendMessage(514, data);
            progressButton.setProgress(1);
            break;
        case R.id.btn_trip_create:
            // 如果显示出来了就隐藏
            if (morePopup != null && morePopup.isShowing())
                morePopup.dismiss();
            // 进入到创建行程活动页面
            Intent activIntent = new Intent(Intent.ACTION_VIEW);
            // The trip creation screen receives the serialized club under "key_club_info".
            activIntent.addCategory(Intent.CATEGORY_DEFAULT);
            activIntent.setClass(this, CreateTripActivity1.class);
            activIntent.putExtra("key_club_info", club.toByteArray());
            startActivity(activIntent);
            break;
        case R.id.btn_club_create:
            // 如果显示出来了就隐藏
            if (morePopup != null && morePopup.isShowing())
                morePopup.dismiss();
            // This hands the serialized club to the creation screen under "key_data", the key this
            // activity itself reads a club from.
            Intent intentClub = new Intent(Intent.ACTION_VIEW);
            intentClub.addCategory(Intent.CATEGORY_DEFAULT);
            intentClub.setClass(this, ClubCreateActivity.class);
            intentClub.putExtra("key_data", club.toByteArray());
            startActivity(intentClub);
            break;
        case R.id.btn_club_manage:
            // 如果显示出来了就隐藏
            if (morePopup != null && morePopup.isShowing())
                morePopup.dismiss();
            // 进入到管理俱乐部页面
            Intent clubManage = new Intent(Intent.ACTION_VIEW);
            // Same extras as the action_dismiss case: type 508 and the club id.
            clubManage.addCategory(Intent.CATEGORY_DEFAULT);
            clubManage.putExtra("key_type", 508);
            clubManage.putExtra("key_id", club.clubid);
            clubManage.setClass(this, ClubOperateActivity.class);
            startActivity(clubManage);
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The content view must be set before any findViewById, and the
        // handler-backed replyMessenger is created before the service is bound.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_club_info);

        handler = new ClubInfoHandler(this);
        this.replyMessenger = new Messenger(handler);

        // Binding happens before the extras are checked. An early finish below still leads to
        // onDestroy, which unbinds.
        bindMessageService(serviceConnection);

        Resources resources = getResources();
        // Club image bounds use getDimensionPixelOffset, which truncates, while the avatar uses
        // getDimensionPixelSize, which rounds.
        imageWidth = resources
                .getDimensionPixelOffset(R.dimen.club_image_width);
        imageHeight = resources
                .getDimensionPixelOffset(R.dimen.club_image_height);
        avatarSize = resources.getDimensionPixelSize(R.dimen.avatar_size);

        Intent intent = this.getIntent();
        // A serialized club under "key_data" takes precedence over a bare id. With no data and an
        // empty id, the screen finishes, and the return skips the view setup because finish() does
        // not stop onCreate.
        byte[] data = intent.getByteArrayExtra("key_data");
        if (data == null) {
            this.clubId = intent.getStringExtra("key_id");
            if (TextUtils.isEmpty(clubId)) {
                Logger.error("yq", "ClubInfoActivity => no clubinfo and no club id");
                this.finish();
                return;
            }
        } else {
            // If parsing fails, the error is logged and the screen finishes. On success, clubId is
            // taken from the parsed club so both start paths set it.
            try {
                this.club = ObjectTypeMapper.WIRE.parseFrom(data,
                        Club.class);
                this.clubId = club.clubid;
            } catch (IOException e) {
                Logger.error("yq", "ClubInfoActivity => fail to parse club info",
                        e);
                this.finish();
                return;
            }
        }

        // Read before bindClubInfo, which compares it with the owner's uid.
        currentUserId = DataCache.getInstance(this).getOnlineUserId();

        backButton = (ImageButton) this.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        clubImage = (PorterShapeImageView) this.findViewById(R.id.img_club);

        titleView = (TextView) this.findViewById(R.id.txt_club_name);

        ownerLayout = (LinearLayout) this.findViewById(R.id.owner);
        ownerLayout.setOnClickListener(this);
        ownerAvatar = (CircularImageView) this
                .findViewById(R.id.img_owner);
        ownerName = (TextView) this.findViewById(R.id.txt_owner_name);

        infoView = (TextView) this.findViewById(R.id.txt_stat);

        membersLayout = (LinearLayout) this.findViewById(R.id.lyt_club_member);
        membersLayout.setOnClickListener(this);

        extraLayout = (LinearLayout) this.findViewById(R.id.lyt_extra);
        descButton = (Button) this.findViewById(R.id.btn_club_desc);
        descButton.setOnClickListener(this);
        activsButton = (Button) this.findViewById(R.id.btn_club_activs);
        activsButton.setOnClickListener(this);

        inviteButton = (Button) this.findViewById(R.id.btn_invite);
        inviteButton.setOnClickListener(this);

        flipper = (ViewFlipper) this.findViewById(R.id.view_flipper);

        operateButton = (Button) this.findViewById(R.id.btn_club_operate);
        operateButton.setOnClickListener(this);

        manageButton = (Button) this.findViewById(R.id.action_dismiss);
        manageButton.setOnClickListener(this);

        progressButton = (ActionProcessButton) this.findViewById(R.id.btn_join);
        progressButton.setOnClickListener(this);

        loadingStub = (ViewStub) this.findViewById(R.id.stub_loading);

        // The slide-in animation is loaded once and stored for later use.
        animation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);

        // This runs last because it needs every view found above. When only an id was passed, club
        // is null here and nothing is bound.
        bindClubInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the connection with the same className and messageTypes that were used to build
        // it.
        unregisterAndUnbind(serviceConnection, className, messageTypes);
    }
}
