/*
 * Handles replies for the trip detail screen on the main thread, choosing a path by msg.what. A
 * weak reference decides whether a message is handled at all. Most calls, such as setResult,
 * finish, loadDetail and the view updates, go to the separately held host reference. A join or
 * part reply for the shown activity id closes the screen with RESULT_OK, and an update notice for
 * that id reloads it. A fetch reply parses the activity and fills the header image, detail view,
 * description, title and join button. Other codes reload, hide the empty view or toast the share
 * outcome.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.io.IOException;
import java.lang.ref.WeakReference;

import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.ActivInfoPacket;
import net.jalrilix.yactivity.protocol.ActivUpdatedPacket;
import net.jalrilix.yactivity.protocol.MessagePacket;
import net.jalrilix.yactivity.protocol.Message_;
import net.jalrilix.yactivity.protocol.Message_Content;
import net.jalrilix.phone.R;

final class TripDetailHandler extends Handler {

    /**
     * Read on every message; once the referenced screen has been collected, messages are dropped
     * without any effect.
     */
    private final WeakReference<TripDetailActivity> activityRef;
    /**
     * Strongly held host, the first constructor argument; it receives setResult, finish,
     * loadDetail and the view updates, while the weak reference only gates handling.
     */
    final TripDetailActivity activity;

    /**
     * host and activity may be the same object; host is kept strongly and activity only weakly.
     */
    public TripDetailHandler(TripDetailActivity host, TripDetailActivity activity){
        super();
        this.activity = host;
        this.activityRef = new WeakReference<TripDetailActivity>(activity);
    }

    /*
         * Check if current activity should handle requests
         * */
    @Override
    public void handleMessage(Message msg) {
        // Resolved once per message so the null check and the handling below use the same object.
        TripDetailActivity activity = activityRef.get();
        if (activity == null) {
            //Nothing need to be done
        } else {
            Bundle b = msg.getData();
            switch (msg.what) {
                // Codes 329, 330 and 502 share one path: result code 1 parses key_data as a
                // MessagePacket, and any other result code toasts key_error_str.
                case 329:
                case 330:
                case 502:
                    int resultCode = b.getInt("key_result_code");
                    Logger.error("yq", "TripDetailActivity -> handleMessage JOIN/PART activity -> resultCode: " + resultCode);
                    switch (resultCode) {
                        case 1:
                            try {
                                // A parse failure is only logged and the screen stays open.
                                MessagePacket pkt = ObjectTypeMapper.WIRE.parseFrom(b.getByteArray("key_data"), MessagePacket.class);
                                Message_ msg_ = pkt.message;
                                Message_Content.ContentType mct = null;
                                // The assignment inside the condition reads the content type once.
                                // Only join or part content continues, and the screen closes only
                                // when toid equals the shown activityId, so replies for other
                                // activities leave it open.
                                if ((mct = msg_.content.type)== Message_Content.ContentType.CT_JOIN || mct == Message_Content.ContentType.CT_PART) {
                                    if (msg_.toid.equals(this.activity.activityId)) {
                                        this.activity.setResult(Activity.RESULT_OK);
                                        this.activity.finish();
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error("yq", "Error while parse MessagePacket", e);
                            }
                            break;

                        default:
                            Toast.makeText(activity, b.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    break;
                case 338:
                    try {
                        // An update packet triggers a reload only when its actid matches the shown
                        // activity; updates for other activities are ignored.
                        ActivUpdatedPacket aupkt = ObjectTypeMapper.WIRE.parseFrom(b.getByteArray("key_data"), ActivUpdatedPacket.class);
                        if(aupkt.act.actid.equals(activity.activityId)){
                            this.activity.loadDetail();
                        }
                    } catch (IOException e) {
                        Logger.error("yq", "Error while parse ActivUpdatedPacket", e);
                    }
                    break;
                // Codes 322 and 323 carry a fetched activity; 322 is the same code
                // TripDetailLoadTask passes to sendMessage when the record is not in the database.
                case 322:
                case 323:

                    // Reuses the resultCode declared in the join/part case, since all cases of a
                    // switch share one scope; it is assigned fresh here.
                    resultCode = b.getInt("key_result_code");
                    Logger.error("yq", "TripDetailActivity -> handleMessage GET activity -> resultCode: " + resultCode);
                    switch (resultCode) {
                        case 1:
                            try {
                                ActivInfoPacket pkt = ObjectTypeMapper.WIRE.parseFrom(b.getByteArray("key_data"), ActivInfoPacket.class);
                                // fromActivity may return null, in which case nothing is filled
                                // and the screen stays open.
                                activity.activityModel = ActivityRecord.fromActivity(pkt.act, activityRef.get());
                                if (activity.activityModel != null) {
                                    // Same view setup as TripDetailLoadTask.onPostExecute,
                                    // requesting the header image at quality 90 through
                                    // buildQualityUrl.
                                    String headImgUrl = ImageUtils.buildQualityUrl(activity.activityModel.activity.image, 90);
                                    this.activity.imageLoader.displayImage(headImgUrl, this.activity.headerImage);

                                    this.activity.fillDetailView();
                                    this.activity.loadDescription();
                                    this.activity.titleText.setText(activity.activityModel.activity.title);
                                    // parted 0 shows the follow label and 1 shows the enroll
                                    // label; any other value leaves the button as it was.
                                    if (activity.activityModel.parted == 0) {
                                        this.activity.joinButton.setText(R.string.follow);
                                        this.activity.joinButton.setVisibility(View.VISIBLE);
                                    } else if (activity.activityModel.parted == 1) {
                                        this.activity.joinButton.setText(R.string.enroll);
                                        this.activity.joinButton.setVisibility(View.VISIBLE);
                                    }
                                }
                            } catch (IOException e) {
                                Logger.error("yq", "Error while parse ActivInfoPacket", e);
                                // Unlike the join/part path, a parse failure here closes the
                                // screen, because it has no data to show.
                                this.activity.finish();
                            }
                            break;

                        default:
                            // A failed fetch shows the server's error text and then closes the
                            // screen.
                            Toast.makeText(activity, b.getString("key_error_str"), Toast.LENGTH_SHORT).show();
                            this.activity.finish();
                            break;
                    }
                    break;
                case 101:
                    // Code 101 reruns the full detail load.
                    activity.loadDetail();
                    break;
                case 115:
                    // The empty view is hidden and animated only if it exists and is not already
                    // gone, so the animation runs once.
                    if (activity.emptyView != null && activity.emptyView.getVisibility() != View.GONE) {
                        activity.emptyView.setVisibility(View.GONE);
                        activity.emptyView.startAnimation(activity.animation);
                    }
                    break;
                case 133:
                    // Codes 133, 134 and 135 only toast the share result: completed, canceled or
                    // failed.
                    Toast.makeText(activity, R.string.share_completed, Toast.LENGTH_SHORT).show();
                    break;
                case 134:
                    Toast.makeText(activity, R.string.share_canceled, Toast.LENGTH_SHORT).show();
                    break;
                case 135:
                    Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

}
