/*
 * Lists image groups for one activity, whose id comes from extra key_id and an optional user id
 * from key_user_id. onCreate binds the message service with TripGalleryHandler as the reply target
 * and attaches an ImageGroupAdapter over the shared items list. loadGallery runs a
 * TripGalleryLoadTask, and onDestroy unbinds and cancels that task.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ImageGroup;
import net.jalrilix.phone.adapter.ImageGroupAdapter;

/**
 * 活动图片行程
 */
public class TripGalleryActivity extends BaseActivity implements View.OnClickListener {

    public static final String CLASS_NAME = TripGalleryActivity.class.getCanonicalName();

    /**
     * Message ids registered with the service; the same array is used at construction and in
     * unregisterAndUnbind.
     */
    private static final int[] SERVICE_MESSAGE_IDS =  {101, 214, 337, 259};

    private final ServiceConnection serviceConnection;

    private TripGalleryHandler handler;

    private TripGalleryLoadTask loadTask;

    private ImageButton backButton;

    private ListView photoList;

    /**
     * The adapter is built over this same list instance, so changes to items show after the
     * adapter is notified.
     */
    final ArrayList<ImageGroup> items = new ArrayList<ImageGroup>();

    ImageGroupAdapter adapter;

    String activityId;

    String userId;

    ViewStub emptyStub;

    LinearLayout contentLayout;

    LinearLayout footerLayout;

    public TripGalleryActivity() {
        serviceConnection = new BaseActivityServiceConnection(
                this,
                CLASS_NAME,
                SERVICE_MESSAGE_IDS);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_gallery);

        Intent intent = this.getIntent();
        if (intent != null) {
            activityId = intent.getStringExtra("key_id");
            // A missing user id is allowed; only the activity id is checked.
            userId = intent.getStringExtra("key_user_id");
        }

        if (TextUtils.isEmpty(activityId)) {
            Toast.makeText(this, R.string.illegal_parameter, Toast.LENGTH_SHORT).show();
            finish();
        } else {
            handler = new TripGalleryHandler(this);
            replyMessenger = new Messenger(handler);
            bindMessageService(serviceConnection);

            adapter = new ImageGroupAdapter(this, items);

            backButton = (ImageButton)findViewById(R.id.back_button);
            backButton.setOnClickListener(this);

            photoList = (ListView)this.findViewById(R.id.photo_list);
            photoList.setAdapter(adapter);
            emptyStub = (ViewStub)findViewById(R.id.empty_stub);
            footerLayout = (LinearLayout)this.findViewById(R.id.footerLayout);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, SERVICE_MESSAGE_IDS);
        if (loadTask != null 
                && loadTask.isCancelled() == false) {
            loadTask.cancel(true);
        }
    } 

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_button:
                finish();
                break;
        }
    }

    /**
     * Cancels an unfinished earlier task before starting a new one, so only the newest load is
     * kept in loadTask.
     */
    final void loadGallery() {
        if (loadTask != null 
                && loadTask.isCancelled() == false) {
            loadTask.cancel(true);
        }

        loadTask = new TripGalleryLoadTask(this);
        loadTask.execute();
    }
}
