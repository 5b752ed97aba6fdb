/*
 * Runs the first screen of a trip-creation form, where every edit lands in one shared
 * Activity.Builder. onCreate seeds the builder with defaults, optionally attaches a club brief
 * decoded from the launching intent, and binds a message service whose replies reach a
 * CreateTripHandler1. Tapping a row starts a picker activity with a distinct request code, and
 * onActivityResult writes the returned value into the row's text and into the builder. A chosen
 * picture is copied into one fixed file, compressed in place and announced to the service with
 * message 246. "Next" sends the serialized builder to CreateTripActivity2 and takes back its
 * result in place of the builder, while the submit button checks the form and sends it to the
 * service as message 327.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

import net.jalrilix.phone.R;
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.view.YiQiImageView;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Category;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubBrief;
import net.jalrilix.yactivity.protocol.Location;

import org.apache.commons.compress.utils.IOUtils;

public class CreateTripActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code selects one branch in onActivityResult, so the values must stay distinct
     * from one another.
     */
    private static final int REQUEST_PICTURE_SOURCE = 0;
    private static final int REQUEST_PERSON_NUMBER = 2;
    private static final int REQUEST_MEET_LOCATION = 3;
    private static final int REQUEST_LOCATION = 4;
    private static final int REQUEST_ESTIMATE = 5;
    private static final int REQUEST_DATE = 7;
    private static final int REQUEST_DURATION = 8;
    private static final int REQUEST_ACTIVITY_DATA = 9;
    private static final int REQUEST_CATEGORY = 10;
    private static final int REQUEST_CAMERA = 11;
    private static final int REQUEST_IMAGE_PICK = 12;
    private static final int REQUEST_PART_RANGE = 13;

    /**
     * The camera is told to write to this name, and updatePicture copies into it too, so each new
     * picture overwrites the previous one.
     */
    private static final String PICTURE_FILE_NAME = "trip_picture.jpg";

    /**
     * The service uses this name, together with MESSAGE_CODES, to identify this screen when it
     * registers in onCreate and unregisters in onDestroy.
     */
    public static final String CLASS_NAME = CreateTripActivity1.class.getCanonicalName();

    /**
     * These codes go to the service connection when binding and again to unregisterAndUnbind, so
     * both calls see the same list. Two of them also appear below: 324 as the image type in
     * updatePicture and 327 as the submit message.
     */
    private static final int[] MESSAGE_CODES = new int[]{
            101,
            121,
            122,
            324,
            323,
            327
    };

    /**
     * Created in onCreate and wrapped in the inherited replyMessenger before the service is bound.
     */
    private CreateTripHandler1 handler;
    /**
     * The field initializer runs before onCreate, so the connection already exists when
     * bindMessageService is called there.
     */
    private final ServiceConnection serviceConnection =
            new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_CODES);
    /**
     * Shared image loader, used in onCreate only when the builder already holds an image
     * reference.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    private ImageButton backButton;
    private EditText titleEdit;
    private YiQiImageView pictureView;
    private LinearLayout dateLayout;
    private TextView dateText;
    private LinearLayout durationLayout;
    private TextView durationText;
    private LinearLayout location1Layout;
    private TextView location1Text;
    private LinearLayout location2Layout;
    private TextView location2Text;
    private LinearLayout person_u_Layout;
    private TextView person_u_Text;
    private LinearLayout estimateLayout;
    private TextView estimateText;
    private LinearLayout categoryLayout;
    private TextView categoryText;
    private LinearLayout rangeLayout;
    private TextView rangeText;

    /**
     * Made visible in updatePicture once a compressed picture has been handed to the service.
     */
    ProgressBar progressBar;
    /**
     * Disabled together with submitButton when the form is submitted, which blocks a second tap.
     */
    LinearLayout nextLayout;
    ActionProcessButton submitButton;

    private InputMethodManager inputMethodManager;

    private Animation shakeAnimation;

    /**
     * Format strings loaded in onCreate and filled by String.format with the integer a picker
     * returns.
     */
    private String person_uFormat;
    private String estimateFormat;
    private String placeholderText;

    /**
     * Stays null unless the launching intent carries a club that parses; a brief copy of it goes
     * into the builder.
     */
    private Club club;

    /**
     * Holds the whole form state: act_t is in seconds, and duration is in seconds too. A
     * REQUEST_ACTIVITY_DATA result replaces the object, so a reference to the old builder goes
     * stale after that.
     */
    Activity.Builder activityBuilder = new Activity.Builder();

    /**
     * Stores a picked or captured image in the fixed picture file, shrinks it, and reports it to
     * the service. When uri already points at that file (the camera case), the copy step is
     * skipped. ImageUtils.decodeAndCompress then reads the file and fills a byte buffer. Only when
     * it returns a bitmap is the file rewritten with those bytes and message 246 sent with the
     * user id, the path and image type 324. IO errors are logged and swallowed, so the view keeps
     * its old picture.
     */
    private final void updatePicture(Uri uri) {
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            Logger.debug("yq", "CreateTripActivity1 -> updatePicture, uri=" + uri);
            File file = new File(NumberUtils.getPictureDirectory(this), PICTURE_FILE_NAME);
            // A picker URI usually names another location, so its content is copied into the app's
            // own file first; comparing paths avoids copying a file onto itself.
            if (! file.getAbsolutePath().equals(uri.getPath())) {
                fileOutputStream = new FileOutputStream(file);
                inputStream = getContentResolver().openInputStream(uri);
                IOUtils.copy(inputStream, fileOutputStream);

                // Closed here so the copy is fully on disk before decoding reads the same path;
                // the finally block's quiet close then has nothing left to do.
                inputStream.close();
                fileOutputStream.close();
            }
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap = ImageUtils.decodeAndCompress(file.getAbsolutePath(), output);
            if (bitmap != null) {
                // Opening the same file again truncates it, so the full-size copy is replaced by
                // the compressed bytes.
                fileOutputStream = new FileOutputStream(file);
                fileOutputStream.write(output.toByteArray());
                fileOutputStream.close();
                Logger.debug("yq", "CreateTripActivity1 -> updatePicture, save image to " + file.getAbsolutePath());
                Bundle bundle = new Bundle();
                bundle.putString("key_user_id", DataCache.getInstance(CreateTripActivity1.this).getOnlineUserId());
                bundle.putString("key_image", file.getAbsolutePath());
                bundle.putInt("key_image_type", 324);
                sendMessage(246, bundle);
                // Makes the progress indicator visible once message 246 has been sent to the
                // service.
                if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error("yq", "can not open file " + PICTURE_FILE_NAME, e);
        } catch (IOException e) {
            Logger.error("yq", "can not save image file", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(fileOutputStream);
        }
        // Runs after the streams are closed and only when decoding succeeded, so a failed read
        // leaves the previous picture on screen.
        if (bitmap != null) {
            pictureView.setImageBitmap(bitmap);
        }
    }

    /**
     * Routes each picker result by request code. Results other than RESULT_OK are ignored
     * throughout, and most branches write the same value both to a TextView and to
     * activityBuilder.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent;
        switch (requestCode) {
            case REQUEST_PICTURE_SOURCE:
                if (resultCode == RESULT_OK) {
                    // Mode 0 starts the system camera and mode 1 opens ImagePickerActivity; -1 (no
                    // extra) or any other value does nothing.
                    int mode = data.getIntExtra("key_mode", -1);
                    if (mode == 0) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the full image straight into the
                        // fixed file, so the REQUEST_CAMERA branch reads that file rather than the
                        // result intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getPictureDirectory(this), PICTURE_FILE_NAME)));
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else if (mode == 1) {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setClass(this, ImagePickerActivity.class);
                        intent.putExtra("key_mode", 0);
                        startActivityForResult(intent, REQUEST_IMAGE_PICK);
                    }
                }
                break;
            case REQUEST_CAMERA:
                if (resultCode == RESULT_OK) {
                    File file = new File(NumberUtils.getPictureDirectory(this), PICTURE_FILE_NAME);
                    Uri uri = Uri.fromFile(file);
                    // The media scan broadcast lets other apps see the new photo; updatePicture
                    // then receives the file's own path and skips the copy.
                    intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(uri);
                    sendBroadcast(intent);
                    updatePicture(Uri.fromFile(file));
                }
                break;
            case REQUEST_IMAGE_PICK:
                if (resultCode == RESULT_OK) {
                    // A result code of 2 from the picker means "take a photo instead", so the
                    // camera is started and the break skips image handling.
                    if (data.getIntExtra("key_result_code", -1) == 2) {
                        intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getPictureDirectory(this), PICTURE_FILE_NAME)));
                        startActivityForResult(intent, REQUEST_CAMERA);
                        break;
                    }
                    Image image = data.getParcelableExtra("key_image");
                    if (image != null) {
                        updatePicture(image.uri);
                    }
                }
                break;
            case REQUEST_PERSON_NUMBER:
                if (resultCode == RESULT_OK) {
                    // -1 is the missing-extra sentinel and leaves both the label and the builder
                    // unchanged.
                    int number = data.getIntExtra("key_number", -1);
                    if (number != -1) {
                        person_u_Text.setText(String.format(person_uFormat, number));
                        activityBuilder.person_u = number;
                    }
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    String text = data.getStringExtra("key_text");
                    // Missing coordinates default to 0. Note that latitude is stored in xcoor and
                    // longitude in ycoor.
                    float longitude = data.getFloatExtra("key_longitude", 0);
                    float latitude = data.getFloatExtra("key_latitude", 0);
                    location1Text.setText(text);
                    Location.Builder builder = new Location.Builder();
                    builder.location = text;
                    builder.xcoor = (double)latitude;
                    builder.ycoor = (double)longitude;
                    // Slot 0 of the location list is the main location: it is overwritten in place
                    // so other entries survive, and a new one-item list is created when the list
                    // is null or empty.
                    if(activityBuilder.location != null && activityBuilder.location.size() > 0){
                        activityBuilder.location.set(0, builder.build());
                    }else{
                        activityBuilder.location = new ArrayList<>();
                        activityBuilder.location.add(builder.build());
                    }

                }
                break;
            case REQUEST_MEET_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    String text = data.getStringExtra("key_text");
                    float longitude = data.getFloatExtra("key_longitude", 0);
                    float latitude = data.getFloatExtra("key_latitude", 0);
                    location2Text.setText(text);
                    Location.Builder builder = new Location.Builder();
                    builder.location = text;
                    builder.xcoor = (double)latitude;
                    builder.ycoor = (double)longitude;
                    // The meeting point is a single Location, so each result simply replaces it.
                    activityBuilder.meetLoc = builder.build();
                }
                break;
            case REQUEST_DATE:
                if (resultCode == RESULT_OK) {
                    // The picker answers in milliseconds, while the builder keeps seconds; the
                    // fallback converts the current act_t back to milliseconds. Integer division
                    // drops the remainder, for example 90,500 ms becomes act_t 90.
                    long date = data.getLongExtra("key_date", activityBuilder.act_t * 1000);
                    Calendar temp = Calendar.getInstance();
                    temp.setTimeInMillis(date);
                    dateText.setText(TimeUtils.formatDateTime(temp.getTimeInMillis()));
                    activityBuilder.act_t = date/1000;
                    // The end time is kept equal to start plus duration, but only once a duration
                    // exists.
                    if(activityBuilder.duration != null){
                        activityBuilder.end_t = activityBuilder.act_t + activityBuilder.duration;
                    }
                }
                break;
            case REQUEST_DURATION:
                if (resultCode == RESULT_OK) {
                    int day = data.getIntExtra("key_day", 1);
                    int hour = data.getIntExtra("key_hour", 0);
                    // Converts whole days and hours to seconds. For example day 2 and hour 3 give
                    // 172800 + 10800 = 183600; with no extras the defaults give 86400.
                    int duration = 86400 * day + 3600 * hour;
                    durationText.setText(TimeUtils.formatDuration(duration));
                    activityBuilder.duration = duration;
                    if(activityBuilder.act_t != null){
                        activityBuilder.end_t = activityBuilder.act_t + duration;
                    }
                }
                break;
            case REQUEST_ESTIMATE:
                if (resultCode == RESULT_OK) {
                    int number = data.getIntExtra("key_number", -1);
                    if (number != -1) {
                        estimateText.setText(String.format(estimateFormat, number));
                        // The picker returns an int, which is stored widened to the builder's
                        // double.
                        activityBuilder.estimate = (double)number;
                    }
                }
                break;
            case REQUEST_ACTIVITY_DATA:
                if(resultCode == RESULT_OK ){
                    try {
                        byte[] data1 = data.getByteArrayExtra("key_data");
                        // Replaces the whole builder with the activity returned by the second
                        // step, so edits made there are kept. If parsing fails, the old builder
                        // stays.
                        activityBuilder = new Activity.Builder(ObjectTypeMapper.WIRE.parseFrom(data1, Activity.class));
                    } catch (IOException e) {
                        Logger.error("yq", "Error while parse Activity", e);
                    }
                }
                break;
            case REQUEST_CATEGORY:
                if(resultCode == RESULT_OK){
                    try {
                        byte[] data1 = data.getByteArrayExtra("key_data");
                        // Parses the chosen category; a null result leaves both the builder and
                        // the label untouched.
                        Category category = ObjectTypeMapper.WIRE.parseFrom(data1, Category.class);
                        if(category != null){
                            activityBuilder.category = category;
                            categoryText.setText(category.name);
                        }
                    } catch (IOException e) {
                        Logger.error("yq", "Error while parse Category", e);
                    }
                }
                break;
            case REQUEST_PART_RANGE:
                if(resultCode == RESULT_OK){
                    // Maps the returned int onto the matching PartRange. An unknown value or -1
                    // keeps the current range, and the label is refreshed either way.
                    int range = data.getIntExtra("key_activity_para", -1);
                    if (range == Activity.PartRange.PR_ALL.getValue()) {
                        activityBuilder.part_range = Activity.PartRange.PR_ALL;
                    } else if (range == Activity.PartRange.PR_ALL_FRIEND.getValue()) {
                        activityBuilder.part_range = Activity.PartRange.PR_ALL_FRIEND;
                    } else if (range == Activity.PartRange.PR_CLUBMEMBER.getValue()) {
                        activityBuilder.part_range = Activity.PartRange.PR_CLUBMEMBER;
                    }
                    rangeText.setText(ActivityRecord.partRangeTextId(activityBuilder.part_range));
                }
            // The part-range branch has no break and falls into this default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Each clickable row launches its picker with the builder's current value as the starting
     * point. The back button closes the screen, "next" goes on to step two, and the submit button
     * validates the form and sends it.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.back_button:
                // Hides the soft keyboard from the focused window before finishing, so it does not
                // stay open over the previous screen.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        IBinder binder = focusView.getWindowToken();
                        if (binder != null) {
                            inputMethodManager.hideSoftInputFromWindow(binder, 0);
                        }
                    }
                }
                finish();
                break;
            case R.id.picture_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ChoosePictureActivity.class);
                startActivityForResult(intent, REQUEST_PICTURE_SOURCE);
                break;
            case R.id.date_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, DateTimePickerActivity.class);
                // act_t is in seconds, while the picker expects milliseconds.
                intent.putExtra("key_date", activityBuilder.act_t * 1000);
                startActivityForResult(intent, REQUEST_DATE);
                break;
            case R.id.duration_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, DurationPickerActivity.class);
                // Splits the stored seconds back into days and hours. For example 183600 gives 2
                // days, and 183600 % 86400 = 10800 gives 3 hours.
                intent.putExtra("key_day", activityBuilder.duration / 86400);
                intent.putExtra("key_hour", (activityBuilder.duration % 86400) / 3600);
                startActivityForResult(intent, REQUEST_DURATION);
                break;
            case R.id.location_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, LocationEditorActivity.class);
                startActivityForResult(intent, REQUEST_LOCATION);
                break;
            case R.id.meet_location_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, LocationEditorActivity.class);
                startActivityForResult(intent, REQUEST_MEET_LOCATION);
                break;
            case R.id.person_u_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, NumberPickerActivity.class);
                intent.putExtra("key_number", activityBuilder.person_u);
                startActivityForResult(intent, REQUEST_PERSON_NUMBER);
                break;
            case R.id.estimate_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, NumberEditorActivity.class);
                intent.putExtra("key_title", R.string.title_estimate_editor);
                intent.putExtra("key_hint", R.string.hint_estimate_editor);
                // The picker takes an int, so any fractional part of the estimate is dropped.
                intent.putExtra("key_number", activityBuilder.estimate.intValue());
                startActivityForResult(intent, REQUEST_ESTIMATE);
                break;
            case R.id.category_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ChooseCategoryActivity.class);
                if(activityBuilder.category != null){
                    // The current id is passed only when a category has already been chosen.
                    intent.putExtra("key_id", activityBuilder.category.cateid);
                }
                startActivityForResult(intent, REQUEST_CATEGORY);
                break;
            case R.id.range_layout:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, ChooseRangeActivity.class);
                // Tells the chooser whether the trip belongs to a club, and passes the current
                // range value to preselect it.
                intent.putExtra("key_club_info", activityBuilder.club != null);
                intent.putExtra("key_activity_para", activityBuilder.part_range.getValue());
                startActivityForResult(intent, REQUEST_PART_RANGE);
                break;
            // Checks fields in this order: title, image, a start time not in the past, at least
            // one location, then category. The first failing check shows a toast, shakes the
            // related view and returns without sending anything.
            case R.id.button_next:
                String title = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_title, Toast.LENGTH_SHORT).show();
                    titleEdit.startAnimation(shakeAnimation);
                    return;
                }
                activityBuilder.title = title;
                if (activityBuilder.image == null) {
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_image, Toast.LENGTH_SHORT).show();
                    pictureView.startAnimation(shakeAnimation);
                    return;
                }
                // act_t is in seconds, so it is scaled to milliseconds before the comparison with
                // the current time.
                if(activityBuilder.act_t * 1000 < TimeUtils.getCurrentTimeMillis()){
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_error_time, Toast.LENGTH_SHORT).show();
                    dateText.startAnimation(shakeAnimation);
                    return;
                }
                if(activityBuilder.location == null || activityBuilder.location.size() == 0){
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_location, Toast.LENGTH_SHORT).show();
                    location1Text.startAnimation(shakeAnimation);
                    return;
                }
                if(activityBuilder.category == null){
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_category, Toast.LENGTH_SHORT).show();
                    categoryText.startAnimation(shakeAnimation);
                    return;
                }
                // onCreate always sets a range, so this default applies only when a builder
                // returned from step two lacks one: friends only without a club, everyone with a
                // club.
                if(activityBuilder.part_range == null) {
                    if (activityBuilder.club == null) {
                        activityBuilder.part_range = Activity.PartRange.PR_ALL_FRIEND;
                    } else {
                        activityBuilder.part_range = Activity.PartRange.PR_ALL;
                    }
                }

                // Disabling both the button and nextLayout, and setting a mid-range progress
                // value, blocks a second submit while the service works on message 327.
                if (submitButton != null) {
                    if (submitButton.isEnabled()) {
                        submitButton.setEnabled(false);
                    }
                    submitButton.setProgress(50);
                }
                if (nextLayout != null && nextLayout.isEnabled()) {
                    nextLayout.setEnabled(false);
                }

                Bundle bundle = new Bundle();
                bundle.putByteArray("key_data", activityBuilder.build().toByteArray());
                sendMessage(327, bundle);
                break;
            // Only the title and image are required before step two; the remaining checks run at
            // submit time. The serialized builder goes to CreateTripActivity2, and its answer
            // returns through REQUEST_ACTIVITY_DATA.
            case R.id.next_layout:
                title = titleEdit.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_title, Toast.LENGTH_SHORT).show();
                    titleEdit.startAnimation(shakeAnimation);
                    return;
                }
                activityBuilder.title = title;
                if (activityBuilder.image == null) {
                    Toast.makeText(CreateTripActivity1.this, R.string.toast_empty_activity_image, Toast.LENGTH_SHORT).show();
                    pictureView.startAnimation(shakeAnimation);
                    return;
                }
                intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setClass(this, CreateTripActivity2.class);
                intent.putExtra("key_data", activityBuilder.build().toByteArray());
                startActivityForResult(intent, REQUEST_ACTIVITY_DATA);
                break;
            default:
                break;
        }
    }

    /**
     * Binds the message service, fills the builder with defaults, adds the club if there is one,
     * and then wires each view to this listener. The handler and replyMessenger are created before
     * binding so the service has somewhere to send replies.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_trip_1);
        handler = new CreateTripHandler1(this);
        replyMessenger = new Messenger(handler);
        bindMessageService(serviceConnection);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        person_uFormat = getResources().getString(R.string.text_person_u);
        estimateFormat = getResources().getString(R.string.text_estimate);
        placeholderText = getResources().getString(R.string.text_null);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        // Defaults: starts now (in seconds), lasts 86400 seconds (one day), 10 for person_u, 200.0
        // for estimate, and a range of friends only.
        activityBuilder.act_t = TimeUtils.getNowMillis()/1000;
        activityBuilder.duration = 86400;
        activityBuilder.person_u = 10;
        activityBuilder.estimate = (double)200;
        activityBuilder.part_range = Activity.PartRange.PR_ALL_FRIEND;

        byte[] bytes = getIntent().getByteArrayExtra("key_club_info");
        if(bytes != null){
            try {

                // A club counts as attached only when the extra parses. Its brief carries activ_n
                // plus one, so a club reporting 4 activities gets 5, and the range widens to
                // everyone. On a parse failure the error is logged and the defaults stay.
                club = ObjectTypeMapper.WIRE.parseFrom(bytes, Club.class);
                ClubBrief.Builder clubDigestBuilder = new ClubBrief.Builder();
                clubDigestBuilder.clubid = club.clubid;
                clubDigestBuilder.title = club.title;
                clubDigestBuilder.image = club.image;
                clubDigestBuilder.activ_n = (int)(club.activ_n + 1);
                activityBuilder.club = clubDigestBuilder.build();
                activityBuilder.part_range = Activity.PartRange.PR_ALL;
            } catch (IOException e) {
                Logger.error("yq", "CreateTripActivity1 -> fail to unserialize clubinfo", e);
            }
        }

        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.title_edit);
        // The builder is new at this point, so title, image, locations, meeting point and category
        // are still null. Only date, duration, person count, estimate and range get initial text.
        if(activityBuilder.title != null){
            titleEdit.setText(activityBuilder.title);
        }
        pictureView = (YiQiImageView) findViewById(R.id.picture_layout);
        pictureView.setOnClickListener(this);
        if(activityBuilder.image != null){
            // The image, when present, is requested through ImageUtils.buildQualityUrl with
            // quality 90.
            imageLoader.displayImage(ImageUtils.buildQualityUrl(activityBuilder.image, 90), pictureView);
        }
        progressBar = (ProgressBar) findViewById(R.id.picture_progress_bar);
        dateLayout = (LinearLayout) findViewById(R.id.date_layout);
        dateLayout.setOnClickListener(this);
        dateText = (TextView) findViewById(R.id.date_text);
        if(activityBuilder.act_t != null){
            dateText.setText(TimeUtils.formatDateTime(activityBuilder.act_t * 1000));
        }
        durationLayout = (LinearLayout) findViewById(R.id.duration_layout);
        durationLayout.setOnClickListener(this);
        durationText = (TextView) findViewById(R.id.duration_text);
        if(activityBuilder.duration != null) {
            durationText.setText(TimeUtils.formatDuration(activityBuilder.duration));
        }
        location1Layout = (LinearLayout) findViewById(R.id.location_layout);
        location1Layout.setOnClickListener(this);
        location1Text = (TextView) findViewById(R.id.location_text);
        if(activityBuilder.location != null && activityBuilder.location.size() > 0){
            location1Text.setText(activityBuilder.location.get(0).location);
        }
        location2Layout = (LinearLayout) findViewById(R.id.meet_location_layout);
        location2Layout.setOnClickListener(this);
        location2Text = (TextView) findViewById(R.id.meet_location_text);
        if(activityBuilder.meetLoc != null){
            location2Text.setText(activityBuilder.meetLoc.location);
        }
        person_u_Layout = (LinearLayout) findViewById(R.id.person_u_layout);
        person_u_Layout.setOnClickListener(this);
        person_u_Text = (TextView) findViewById(R.id.person_u_text);
        if(activityBuilder.person_u != null) {
            // The initial person count is shown as a plain number; the format string is used only
            // after the picker returns.
            person_u_Text.setText(Integer.toString(activityBuilder.person_u));
        }
        estimateLayout = (LinearLayout) findViewById(R.id.estimate_layout);
        estimateLayout.setOnClickListener(this);
        estimateText = (TextView) findViewById(R.id.estimate_text);
        if(activityBuilder.estimate != null) {
            estimateText.setText(Double.toString(activityBuilder.estimate));
        }
        categoryLayout = (LinearLayout) findViewById(R.id.category_layout);
        categoryLayout.setOnClickListener(this);
        categoryText = (TextView) findViewById(R.id.category_text);
        if(activityBuilder.category != null){
            categoryText.setText(activityBuilder.category.name);
        }
        rangeLayout = (LinearLayout) findViewById(R.id.range_layout);
        rangeLayout.setOnClickListener(this);
        rangeText = (TextView) findViewById(R.id.range_text);
        if(activityBuilder.part_range != null){
            rangeText.setText(ActivityRecord.partRangeTextId(activityBuilder.part_range));
        }
        nextLayout = (LinearLayout) findViewById(R.id.next_layout);
        nextLayout.setOnClickListener(this);
        // The submit button and nextLayout share this listener; onClick tells them apart by view
        // id.
        submitButton = (ActionProcessButton) findViewById(R.id.button_next);
        submitButton.setOnClickListener(this);
    }

    /**
     * Unregisters with the same name and codes used at bind time, after the base class has
     * finished its own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_CODES);
    }

}
