/*
 * Turns server replies into state and views on a ClubInfoActivity held weakly. What 101 calls
 * requestClubInfo. Replies 511 and 507 decode a ClubInfosPacket and rebind the first club, 507
 * only when its id equals clubId. 518 rebuilds the member list, up to five avatars and the owner,
 * member or outsider controls. 514 and 520 append returned members and add avatars up to five in
 * total. 515 and 508 close the screen on success. 516 on success sends 518 again. The loading
 * overlay is hidden after every 511 and 518 reply.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.github.siyamed.shapeimageview.CircularImageView;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.ClubMemberUtils;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ClubInfosPacket;
import net.jalrilix.yactivity.protocol.ClubMember;
import net.jalrilix.yactivity.protocol.ClubMemberPacket;

/**
 * Handle all request or notification of an Activity#ClubInfoActivity .
 *
 */
final class ClubInfoHandler extends Handler {

   // -----------------------------------------------------------------
   // Constructor(s)
   // -----------------------------------------------------------------

    public ClubInfoHandler(ClubInfoActivity activity) {
        super();

        // The weak reference lets the activity be collected while replies are still queued.
        this.activityRef = new WeakReference<ClubInfoActivity>(activity);
    }

    // -----------------------------------------------------------------
    // Handler callbacks
    // -----------------------------------------------------------------

    @Override
    public void handleMessage(Message msg) {
        ClubInfoActivity activity = this.activityRef.get();
        // Replies that arrive after the activity is gone are dropped.
        if (activity == null) return;

        Bundle resultData = msg.getData();
        switch (msg.what) {
            case 101: {
                activity.requestClubInfo();
            } break;

            case 515: {
                // 俱乐部退出
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_EXITCLUB) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                // Only success acts; any other result code leaves the screen open, with nothing
                // shown beyond the log line.
                switch (resultCode) {
                    case 1: {
                        activity.finish();
                    } break;
                    default:
                        break;
                }
            } break;

            case 508: {
                // 解散俱乐部
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_DISMISS_CLUB) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                // As with leaving, only result code 1 closes the screen.
                switch (resultCode) {
                    case 1: {
                        activity.finish();
                    } break;
                    default:
                        break;
                }
            } break;

            case 511: {
                // 处理俱乐部信息
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_GETCLUB) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 1: {
                        try {
                            byte[] blob = resultData.getByteArray("key_data");
                            ClubInfosPacket result = ObjectTypeMapper.WIRE.parseFrom(blob, ClubInfosPacket.class);
                            // Only the first club in the reply is used; an empty list keeps the
                            // previously bound club.
                            if (result.club != null && result.club.size() > 0) {
                                activity.club = result.club.get(0);
                                activity.bindClubInfo();
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "Error while parse MulRepPacket", e);
                        }
                    } break;
                    default:
                        break;
                }

                // This runs after every 511 reply, whatever the result. The visibility check means
                // the overlay's animation starts only while the overlay is still showing.
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.GONE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.loadingLayout.startAnimation(activity.animation);
                }
            } break;
            case 518: {
                // MSG_GETCLUBMEMBER
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_GETCLUBMEMBER) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 1: {
                        try {
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            byte[] blob = resultData.getByteArray("key_data");
                            ClubMemberPacket result = ObjectTypeMapper.WIRE.parseFrom(blob, ClubMemberPacket.class);

                            // Avatars and members are cleared first, so this reply replaces the
                            // list rather than adding to it. An empty reply leaves both empty and
                            // the sections' visibility unchanged.
                            activity.extraLayout.removeAllViews();
                            activity.members.clear();

                            if (result.member != null && result.member.size() > 0) {
                                activity.infoView.setVisibility(View.VISIBLE);
                                activity.membersLayout.setVisibility(View.VISIBLE);

                                activity.members.addAll(result.member);
                                // At most five avatars are drawn, however many members arrive: 8
                                // members give size 5, and 3 give 3.
                                int size = Math.min(5, activity.members.size());

                                // Each avatar is an avatarSize square with margins of 4 left, 4
                                // top, 8 right and 4 bottom.
                                LinearLayout.LayoutParams  params =
                                        new LinearLayout.LayoutParams(activity.avatarSize, activity.avatarSize);
                                params.setMargins(4, 4, 8, 4);

                                ClubMember member = null;
                                CircularImageView memberView = null;
                                for (int i = 0; i < size; ++i) {
                                    member = activity.members.get(i);
                                    memberView = (CircularImageView) inflater.inflate(R.layout.activity_item, null, false);
                                    // The member's icon is requested as a crop sized avatarSize by
                                    // avatarSize.
                                    activity.imageLoader.displayImage(ImageUtils.buildCroppedUrl(member.member.icon, activity.avatarSize, activity.avatarSize, 90), memberView);
                                    activity.extraLayout.addView(memberView, params);  // 添加进父容器
                                }
                            }

                            // 判断是否自己已经加入这个小组，改变显示
                            if (!TextUtils.isEmpty(activity.currentUserId)) {
                                // activity.club and its owner must be non-null here. The owner
                                // test is checked before membership, so an owner who also appears
                                // in members still gets the owner view.
                                if (activity.currentUserId.equals(activity.club.owner.uid)) {     // 自己是群主，可以选择解散群
                                    activity.inviteButton.setVisibility(View.VISIBLE);
                                    // pendingRequests stores the message code that matches the
                                    // action offered: 508 for the owner, 515 for a member and 514
                                    // for anyone else. Flipper children 0, 1 and 2 follow the same
                                    // order.
                                    activity.pendingRequests = 508;
                                    activity.flipper.setDisplayedChild(0);
                                } else if (ClubMemberUtils.hasMemberWithUid(activity.members, activity.currentUserId)) {     // 自己是俱乐部成员，可以选择退出
                                    activity.inviteButton.setVisibility(View.VISIBLE);
                                    activity.pendingRequests = 515;
                                    activity.flipper.setDisplayedChild(1);
                                } else {        // 自己不在此俱乐部
                                    activity.inviteButton.setVisibility(View.GONE);
                                    activity.pendingRequests = 514;
                                    activity.flipper.setDisplayedChild(2);
                                }

                                activity.flipper.setVisibility(View.VISIBLE);
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "Error while parse MulRepPacket", e);
                        }
                    } break;
                    default:
                        break;
                }

                // As in 511, the overlay is hidden whatever the result code was.
                if (activity.loadingLayout != null && activity.loadingLayout.getVisibility() != View.GONE) {
                    activity.loadingLayout.setVisibility(View.GONE);
                    activity.loadingLayout.startAnimation(activity.animation);
                }
            } break;
            case 507: {
                // 修改俱乐部信息
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_UPDATE_CLUB) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 1: {
                        try {
                            byte[] blob = resultData.getByteArray("key_data");
                            ClubInfosPacket result = ObjectTypeMapper.WIRE.parseFrom(blob, ClubInfosPacket.class);
                            // If the first returned club's id differs from clubId, the shown club
                            // stays unchanged.
                            if (result.club != null && result.club.size() > 0 && result.club.get(0).clubid.equals(activity.clubId)) {
                                activity.club = result.club.get(0);
                                activity.bindClubInfo();
                            }
                        } catch (IOException e) {
                            Logger.error(TAG, "Error while parse ClubInfosPacket", e);
                        }
                    } break;
                    default:
                        break;
                }
            } break;
            case 516: {
                // 请出俱乐部
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage(MSG_KICKOUT) -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    case 1: {
                        // 踢出成功，重新获取俱乐部成员
                        Bundle data = new Bundle();
                        data.putString("key_id", activity.clubId);
                        activity.sendMessage(518, data);
                    } break;
                    default:
                        break;
                }
            } break;

            case 514:
            // 514 and 520 share this branch; only the flipper switch after success depends on
            // which code arrived.
            case 520: {
                int resultCode = resultData.getInt("key_result_code");
                int errorCode = resultData.getInt("key_error_code");
                Logger.error(TAG, "ClubInfoActivity -> handleMessage -> resultCode: " + resultCode + "   errorCode: " + errorCode);
                switch (resultCode) {
                    // On failure the progress button is re-enabled and reset to 0, so the action
                    // can be retried.
                    case 0: {
                        if (activity.progressButton != null) {
                            if (!activity.progressButton.isEnabled()) {
                                activity.progressButton.setEnabled(true);
                            }
                            activity.progressButton.setProgress(0);
                        }

                        // Error codes 12, 13 and 14 show fixed messages and keep the screen open.
                        // Any other code shows the reply's error text and closes the activity.
                        switch (errorCode) {
                            case 12: {
                                Toast.makeText(activity, R.string.illegal_data, Toast.LENGTH_SHORT).show();
                            } break;
                            case 13: {
                                Toast.makeText(activity, R.string.unable_connect_server, Toast.LENGTH_SHORT).show();
                            } break;
                            case 14: {
                                Toast.makeText(activity, R.string.time_out, Toast.LENGTH_SHORT).show();
                            } break;
                            default: {
                                String errorString = resultData.getString("key_error_str");
                                Toast.makeText(activity, errorString, Toast.LENGTH_SHORT).show();
                                activity.finish();
                            } break;
                        }
                    } break;
                    case 1: {
                        try {
                            // 显示成员信息
                            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            byte[] blob = resultData.getByteArray("key_data");
                            ClubMemberPacket result = ObjectTypeMapper.WIRE.parseFrom(blob, ClubMemberPacket.class);
                            if (result.member != null && result.member.size() > 0) {
                                // Members are appended here, not replaced, and avatars fill only
                                // the positions below five. For example, before 3 and after 7
                                // gives size 5 and draws positions 3 and 4, while before 5 draws
                                // none.
                                int before = activity.members.size();
                                activity.members.addAll(result.member);
                                int after = activity.members.size();
                                // The info and member sections are shown only when these are the
                                // first members in the list.
                                if (before == 0 && after > 0) {
                                    activity.infoView.setVisibility(View.VISIBLE);
                                    activity.membersLayout.setVisibility(View.VISIBLE);
                                }

                                if (before < 5 && after > 0) {
                                    int size = Math.min(5, after);
                                    LinearLayout.LayoutParams  params =
                                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    params.setMargins(4, 4, 8, 4);

                                    ClubMember member = null;
                                    CircularImageView memberView = null;
                                    while (before < size) {
                                        member = activity.members.get(before);
                                        memberView = (CircularImageView) inflater.inflate(R.layout.activity_item, null, false);
                                        activity.imageLoader.displayImage(ImageUtils.buildCroppedUrl(member.member.icon, activity.avatarSize, activity.avatarSize, 90), memberView);
                                        activity.extraLayout.addView(memberView, params);  // 添加进父容器
                                        ++before;
                                    }
                                }

                            }

                            // This runs on any successful parse, even if no members came back. The
                            // button completes and invites become visible; after a join (514) the
                            // flipper shows child 1 (the member view from 518).
                            activity.progressButton.setProgress(100);
                            if (msg.what == 514) activity.flipper.setDisplayedChild(1);
                            activity.inviteButton.setVisibility(View.VISIBLE);
                        } catch (IOException e) {
                            // On a parse failure the progress button and the flipper keep their
                            // current state.
                            Logger.error(TAG, "Error while parse MulRepPacket", e);
                        }
                    } break;
                    default:
                        break;
                }
            } break;
        }
    }

    // -----------------------------------------------------------------
    // Private constants
    // -----------------------------------------------------------------

    private static final String TAG = "yq";

    // -----------------------------------------------------------------
    // Private member variables
    // -----------------------------------------------------------------

    private final WeakReference<ClubInfoActivity> activityRef;

}
