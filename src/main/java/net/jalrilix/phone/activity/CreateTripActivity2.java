/*
 * Shows an editable list of trips taken from a serialized Activity in the start intent, lets the
 * user add or edit trips through CreateTripItemActivity, and then either returns the updated
 * Activity to the caller or sends it to a bound message service. onCreate parses the intent's
 * key_data bytes into the activity field and copies its trips into the trips list that the adapter
 * displays. Results from the item screen are merged into that same list by request code: an add
 * appends and an edit replaces the entry at its position. Both the save path and submitActivity
 * rebuild the Activity from the current list before serializing it, so each sees every add and
 * edit made so far.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Messenger;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.TripListAdapter;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Trip;

public class CreateTripActivity2 extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static final String TAG = CreateTripActivity2.class.getCanonicalName();
    private static final int REQUEST_ADD_TRIP = 0;
    private static final int REQUEST_EDIT_TRIP = 1;
    // message actions this screen registers for
    private static final int[] ACTIONS = { 101, 324, 323, 328, 327 };
    /**
     * Registers this screen for ACTIONS when bound; onDestroy passes the same TAG and ACTIONS to
     * unregisterAndUnbind so the registration is undone.
     */
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, TAG, ACTIONS);
    private CreateTripHandler2 activityHandler;
    private ImageButton saveButton;
    private Button nextButton;
    LinearLayout progressContainer;
    private Animation shakeAnimation;
    private Button addButton;
    private ListView tripListView;
    private TripListAdapter tripAdapter;
    /**
     * Handed to tripAdapter in onCreate; the code changes this list and then calls
     * notifyDataSetChanged so the list view refreshes.
     */
    private ArrayList<Trip> trips = new ArrayList<>();
    /**
     * The Activity parsed from the start intent; it stays null if parsing throws IOException.
     */
    private Activity activity;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The adapter's footer view starts an add request, and its result is appended in
            // onActivityResult under REQUEST_ADD_TRIP.
            case R.id.footer: {
                Intent start = new Intent(Intent.ACTION_VIEW);
                start.addCategory(Intent.CATEGORY_DEFAULT);
                start.setClass(this, CreateTripItemActivity.class);
                startActivityForResult(start, REQUEST_ADD_TRIP);
                break;
            }
            // The ok button and the footer's add button both go through validation and then submit
            // to the service.
            case R.id.ok:
            case R.id.add: {
                submitActivity();
                break;
            }
            // Returns the Activity with the current trips to the caller without contacting the
            // service; leaving by back instead keeps the RESULT_CANCELED set in onCreate.
            case R.id.save: {
                Intent result = new Intent();
                java.util.List<Trip> trips = this.trips;
                // Starts from the parsed activity and replaces only its trip list before
                // serializing.
                Activity.Builder builder = new Activity.Builder(activity);
                builder.trip = trips;
                result.putExtra("key_data", builder.build().toByteArray());
                setResult(RESULT_OK, result);
                finish();
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_trip2);
        // Cancel is the default result until the save button sets RESULT_OK.
        setResult(RESULT_CANCELED);
        activityHandler = new CreateTripHandler2(this);
        // Replies from the message service reach activityHandler through this messenger, which is
        // set before the service is bound.
        this.replyMessenger = new Messenger(activityHandler);
        bindMessageService(serviceConnection);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        tripAdapter = new TripListAdapter(this, trips);
        saveButton = (ImageButton) findViewById(R.id.save);
        saveButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.ok);
        nextButton.setOnClickListener(this);
        progressContainer = (LinearLayout) findViewById(R.id.progress_container);
        View footer = getLayoutInflater().inflate(R.layout.create_trip2_footer, null);
        addButton = (Button) footer.findViewById(R.id.add);
        addButton.setOnClickListener(this);
        tripListView = (ListView) findViewById(R.id.list);
        // The footer is added before setAdapter because ListView on older platform versions
        // rejects addFooterView once an adapter is set.
        tripListView.addFooterView(footer);
        tripListView.setAdapter(tripAdapter);
        tripListView.setOnItemClickListener(this);
        // Clicks on the adapter's own footer view arrive at the R.id.footer case in onClick.
        tripAdapter.footerView.setOnClickListener(this);
        try {
            activity = ObjectTypeMapper.WIRE.parseFrom(getIntent().getByteArrayExtra("key_data"),
                    Activity.class);
            // The copy is skipped when the activity has no trips, leaving the list empty.
            if (activity.trip != null && activity.trip.size() > 0) {
                trips.addAll(activity.trip);
            }
            Logger.debug("yq",
                    "CreateTripActivity2 -> OnCreate, Activity info of start intent => " + activity);
        } catch (IOException e) {
            Logger.error("yq", "Error while parse activity info", e);
        }
    }

    /**
     * Checks the title first and the image second, so at most one toast shows per call; on failure
     * the list shakes and false stops the submit.
     */
    private final boolean validateFields() {
        boolean result = true;
        if (activity.title == null) {
            Toast.makeText(this, R.string.trip_title_empty, Toast.LENGTH_SHORT).show();
            tripListView.startAnimation(shakeAnimation);
            result = false;
        } else if (activity.image == null) {
            Toast.makeText(this, R.string.trip_image_empty, Toast.LENGTH_SHORT).show();
            tripListView.startAnimation(shakeAnimation);
            result = false;
        }
        return result;
    }

    private final void submitActivity() {
        if (validateFields()) {
            Activity.Builder builder = new Activity.Builder(activity);
            java.util.List<Trip> trips = this.trips;
            builder.trip = trips;
            Bundle data = new Bundle();
            data.putByteArray("key_data", builder.build().toByteArray());
            if (activity.actid != null) { // update plan
                sendMessage(328, data);
            } else { // upload plan
                sendMessage(327, data);
            }
            // The progress indicator is made visible only if it is not already showing.
            if (progressContainer != null && progressContainer.getVisibility() != View.VISIBLE) {
                progressContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Trip trip;
        switch (requestCode) {
            case REQUEST_ADD_TRIP:
                if (resultCode == RESULT_OK) {
                    try {
                        // The item screen returns the new trip as serialized bytes under key_data;
                        // a parse failure is logged and nothing is added.
                        trip = ObjectTypeMapper.WIRE.parseFrom(data.getByteArrayExtra("key_data"),
                                Trip.class);
                        Logger.debug("yq", "CreateTripActivity2 -> onActivityResult, add a trip => " + trip);
                        trips.add(trip);
                        tripAdapter.notifyDataSetChanged();
                    } catch (IOException e) {
                        Logger.error("yq", "Error while parse trip info", e);
                    }
                }
                break;
            case REQUEST_EDIT_TRIP:

                if (resultCode == RESULT_OK) {
                    int index = data.getIntExtra("key_index", -1);
                    // key_index returns the position sent in onItemClick; a missing value (-1) or
                    // an out-of-range one is ignored, e.g. index 3 when the list holds two trips.
                    if (index != -1 && index >= 0 && index < trips.size()) {
                        trip = null;
                        try {
                            trip = ObjectTypeMapper.WIRE.parseFrom(data.getByteArrayExtra("key_data"),
                                    Trip.class);
                            Logger.debug("yq",
                                    "CreateTripActivity2 -> onActivityResult, edit a trip => " + trip);
                        } catch (IOException e) {
                            Logger.error("yq", "Error while parse trip info", e);
                        }
                        // trip stays null when parsing fails, so the old entry is kept.
                        if (trip != null) {
                            trips.set(index, trip);
                            tripAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, TAG, ACTIONS);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions at or past trips.size() belong to the footer row; e.g. with two trips the
        // footer sits at position 2 and is skipped here.
        if (position >= 0 && position < trips.size()) {
            Trip trip = trips.get(position);
            Intent edit = new Intent(Intent.ACTION_VIEW);
            edit.addCategory(Intent.CATEGORY_DEFAULT);
            edit.setClass(this, CreateTripItemActivity.class);
            // The position goes to the item screen and comes back in the result so the edit
            // replaces the right entry.
            edit.putExtra("key_index", position);
            edit.putExtra("key_data", trip.toByteArray());
            startActivityForResult(edit, REQUEST_EDIT_TRIP);
        }
    }
}
