/*
 * Screen for composing a trip activity. It builds an Activity.Builder from an optional serialized
 * extra, fills in defaults and mirrors each field into a form row. Each row opens a picker
 * activity, and onActivityResult writes the picker's result back into both the builder and the
 * row's TextView. Trip items live as a list in the builder and as child rows of tripContainer at
 * matching indexes. A chosen cover picture is compressed into one cache file and sent to the bound
 * message service for upload. Submit checks title, image and start time, then sends the serialized
 * builder to the same service.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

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
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.DensityUtil;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.view.YiQiImageView;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.ClubBrief;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.Trip;

import org.apache.commons.compress.utils.IOUtils;

public class CreateTripActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes passed to startActivityForResult and dispatched by requestCode in
     * onActivityResult; each picker row uses its own code so results can be told apart.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0;
    private static final int REQUEST_RESERVED_1 = 1;
    private static final int REQUEST_PERSON_NUMBER = 2;
    private static final int REQUEST_MEET_LOCATION = 3;
    private static final int REQUEST_LOCATION = 4;
    private static final int REQUEST_ESTIMATE = 5;
    private static final int REQUEST_RESERVED_6 = 6;
    private static final int REQUEST_DATE = 7;
    private static final int REQUEST_DURATION = 8;
    private static final int REQUEST_RESERVED_9 = 9;
    private static final int REQUEST_CREATE_TRIP = 10;
    private static final int REQUEST_EDIT_TRIP = 11;
    private static final int REQUEST_TAKE_PHOTO = 12;
    private static final int REQUEST_PICK_PHOTO = 13;
    private static final int REQUEST_RESERVED_14 = 14;

    /**
     * One cache file serves both as the camera's output target and as the copy of a picked image,
     * so each new picture overwrites the previous one.
     */
    private static final String TRIP_PICTURE_FILE_NAME = "trip_picture.jpg";

    public static final String CANONICAL_NAME = CreateTripActivity.class.getCanonicalName();

    /**
     * Service command ids this screen registers for; the same array is given when binding and when
     * unregistering in onDestroy, so the two lists stay matched.
     */
    private static final int[] SERVICE_COMMANDS = {
        101, 324, 323, 327
    };

    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(
            this, CANONICAL_NAME, SERVICE_COMMANDS);

    /**
     * Created in onCreate and wrapped in the reply messenger, so service replies are handled on
     * this activity's thread.
     */
    private CreateTripHandler handler;
    private final ImageLoader imageLoader = ImageLoader.getInstance();

    private LayoutInflater layoutInflater;

    private String personNumberFormat;
    private String estimateFormat;
    @SuppressWarnings("unused")
    private String defaultLocationText;

    private Animation shakeAnimation;

    private ImageButton backButton;
    Button submitButton;
    ProgressBar progressBar;
    private Button addTripButton;
    private EditText titleEdit;
    private YiQiImageView pictureView;
    private LinearLayout dateRow;
    private LinearLayout durationRow;
    private LinearLayout locationRow;
    private LinearLayout meetLocationRow;
    private LinearLayout personRow;
    private LinearLayout estimateRow;
    private LinearLayout tripContainer;

    private TextView dateText;
    private TextView durationText;
    private TextView locationText;
    private TextView meetLocationText;
    private TextView personText;
    private TextView estimateText;

    /**
     * Draft activity shared by every picker result and by submit. act_t, duration and end_t are in
     * seconds, while the date picker and TimeUtils.formatDateTime work in milliseconds, hence the
     * repeated multiply or divide by 1000.
     */
    Activity.Builder activityBuilder;
    private Club club;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editor);
        // Set before anything else so that leaving the screen by back or any path that never sets
        // a result reports cancellation to the caller.
        setResult(RESULT_CANCELED);

        handler = new CreateTripHandler(this);
        // replyMessenger must exist before binding, because the service connection uses it to
        // route replies to the handler.
        replyMessenger = new Messenger(handler);

        bindMessageService(serviceConnection);

        // 获取传递过来的数据
        Intent intent = getIntent();
        // 获得传递过来的活动信息
        if (intent.hasExtra("key_data")) {
            try {
                // An existing activity passed in is edited in place; if parsing fails the screen
                // falls back to an empty builder instead of aborting.
                activityBuilder = new Activity.Builder(ObjectTypeMapper.WIRE.parseFrom(
                        intent.getByteArrayExtra("key_data"), Activity.class));
                Logger.debug("yq", "CreateTripActivity -> onCreate, get activity info from travel => " + activityBuilder);
            } catch (IOException e) {
                Logger.error("yq", "Error while parse Activity", e);
                activityBuilder = new Activity.Builder();
            }
        } else {
            activityBuilder = new Activity.Builder();
        }

        // 处理默认值
        if (null == activityBuilder.act_t) {
            // Defaults apply only to fields still null, so values from a passed-in activity are
            // kept. For example, a new draft starts now (in seconds), lasts 86400 s (one day),
            // with 10 persons and an estimate of 200.
            activityBuilder.act_t = TimeUtils.currentTimeMillis() / 1000;
        }
        if (null == activityBuilder.duration) {
            activityBuilder.duration = 1 * 24 * 60 * 60;
        }
        if (null == activityBuilder.person_u) {
            activityBuilder.person_u = 10;
        }
        if (null == activityBuilder.estimate) {
            activityBuilder.estimate = 200d;
        }

        // 获得club简报
        byte[] data = intent.getByteArrayExtra("key_club_info");
        if (null != data) {
            try {
                // The club is reduced to a ClubBrief with its id, title and image, and its
                // activity count is raised by one before being attached to the draft.
                club = ObjectTypeMapper.WIRE.parseFrom(data, Club.class);
                ClubBrief.Builder cbb = new ClubBrief.Builder();
                cbb.clubid = club.clubid;
                cbb.title = club.title;
                cbb.image = club.image;
                cbb.activ_n = club.activ_n + 1;

                activityBuilder.club = cbb.build();
            } catch (IOException e) {
                // On a parse failure the draft simply keeps no club; the rest of the screen still
                // works.
                Logger.error("yq", "CreateTripActivity -> fail to unserialize clubinfo", e);
            }
        }

        layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        personNumberFormat = getResources().getString(R.string.r_person_number);
        estimateFormat = getResources().getString(R.string.r_estimate);
        defaultLocationText = getResources().getString(R.string.r_default_location);

        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake_x);

        backButton = (ImageButton) findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        titleEdit = (EditText) findViewById(R.id.title);
        if (null != activityBuilder.title) {
            titleEdit.setText(activityBuilder.title);
            // Places the cursor after the prefilled title so typing continues at the end.
            titleEdit.setSelection(activityBuilder.title.length());
        }

        pictureView = (YiQiImageView) findViewById(R.id.picture);
        pictureView.setOnClickListener(this);
        if (null != activityBuilder.image) {
            // Loads the existing cover through the image loader with quality 90; a newly picked
            // picture is instead shown from a local bitmap in updatePicture.
            imageLoader.displayImage(ImageUtils.buildQualityUrl(activityBuilder.image, 90),
                    pictureView);
        }

        progressBar = (ProgressBar) findViewById(R.id.progress);

        dateRow = (LinearLayout) findViewById(R.id.date_row);
        dateRow.setOnClickListener(this);

        dateText = (TextView) findViewById(R.id.date);
        if (null != activityBuilder.act_t) {
            // act_t is in seconds, so it is scaled to milliseconds for formatting.
            dateText.setText(TimeUtils.formatDateTime(activityBuilder.act_t * 1000));
        }

        durationRow = (LinearLayout) findViewById(R.id.duration_row);
        durationRow.setOnClickListener(this);

        durationText = (TextView) findViewById(R.id.duration);
        if (null != activityBuilder.duration) {
            durationText.setText(TimeUtils.formatDuration(activityBuilder.duration));
        }

        locationRow = (LinearLayout) findViewById(R.id.location_row);
        locationRow.setOnClickListener(this);

        locationText = (TextView) findViewById(R.id.location);
        // Only the first entry of the location list is shown or edited on this screen.
        if (null != activityBuilder.location && activityBuilder.location.size() > 0) {
            locationText.setText(activityBuilder.location.get(0).location);
        }

        meetLocationRow = (LinearLayout) findViewById(R.id.meet_location_row);
        meetLocationRow.setOnClickListener(this);

        meetLocationText = (TextView) findViewById(R.id.meet_location);
        if (null != activityBuilder.meetLoc) {
            meetLocationText.setText(activityBuilder.meetLoc.location);
        }

        personRow = (LinearLayout) findViewById(R.id.person_row);
        personRow.setOnClickListener(this);

        personText = (TextView) findViewById(R.id.person);
        if (null != activityBuilder.person_u) {
            personText.setText(Integer.toString(activityBuilder.person_u));
        }

        estimateRow = (LinearLayout) findViewById(R.id.estimate_row);
        estimateRow.setOnClickListener(this);

        estimateText = (TextView) findViewById(R.id.estimate);
        if (null != activityBuilder.estimate) {
            estimateText.setText(Double.toString(activityBuilder.estimate));
        }

        tripContainer = (LinearLayout) findViewById(R.id.trip_context);
        // Rebuilds one row per existing trip, using each list index as the row's tag so rows and
        // list entries stay aligned.
        int size = (activityBuilder.trip == null) ? 0 : activityBuilder.trip
                .size();
        for (int i = 0; i < size; ++i) {
            Trip trip = activityBuilder.trip.get(i);
            addTripView(trip, i);
        }

        addTripButton = (Button) findViewById(R.id.add_trip);
        addTripButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CANONICAL_NAME, SERVICE_COMMANDS);
    }

    /**
     * Inflates a trip row, fills title, thumbnail and content, and appends it to tripContainer.
     * The index is stored as the view tag and read back in onClick's trip_row case to find the
     * matching entry in activityBuilder.trip. Callers must pass the index the trip has in that
     * list, because rows are only ever appended.
     */
    private final View addTripView(Trip trip, int index) {
        Logger.debug("yq", "CreateTripActivity -> createTripView, trip => " + trip);

        Resources r = getResources();
        int imageSize = r.getDimensionPixelSize(R.dimen.trip_icon_size);

        View rowView = getLayoutInflater().inflate(R.layout.trip_list_item, null);

        if (trip.title != null) {
            ((TextView) rowView.findViewById(R.id.trip_title)).setText(trip.title);
        }

        if (trip.image != null) {
            // Requests a square thumbnail sized from the trip_icon_size dimension at quality 90.
            final String imageUrl = ImageUtils.buildResizedUrl(trip.image,
                    imageSize, imageSize, 90);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
            imageLoader.displayImage(imageUrl, imageView);
        } else {
            // INVISIBLE, not GONE, so rows without an image keep the same layout as rows with one.
            rowView.findViewById(R.id.image).setVisibility(View.INVISIBLE);
        }
        if (trip.content != null) {
            ((TextView) rowView.findViewById(R.id.content)).setText(trip.content);
        }
        rowView.setTag(new Integer(index));
        rowView.setOnClickListener(this);

        // The row is appended last, so its child position in tripContainer equals the index given,
        // as long as every call passes the next list index.
        tripContainer.addView(rowView);

        return rowView;
    }

    /**
     * Updates an existing row in place after an edit. It relies on child position index in
     * tripContainer matching entry index in activityBuilder.trip; no view is added or removed.
     */
    private final View refreshTripView(Trip trip, int index) {
        Logger.debug("yq", "CreateTripActivity -> createTripView, trip => " + trip);

        Resources r = getResources();
        int imageSize = r.getDimensionPixelSize(R.dimen.trip_icon_size);

        // getChildAt returns the row added by addTripView with the same index, because rows are
        // appended in list order.
        View rowView = tripContainer.getChildAt(index);

        if (trip.title != null) {
            ((TextView) rowView.findViewById(R.id.trip_title)).setText(trip.title);
        }

        if (trip.image != null) {
            final String imageUrl = ImageUtils.buildResizedUrl(trip.image,
                    imageSize, imageSize, 90);

            ImageView imageView = (ImageView) rowView.findViewById(R.id.image);
            // A row that was hidden because it had no image must be made visible again once an
            // image is present.
            imageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(imageUrl, imageView);
        } else {
            rowView.findViewById(R.id.image).setVisibility(View.INVISIBLE);
        }
        if (trip.content != null) {
            ((TextView) rowView.findViewById(R.id.content)).setText(trip.content);
        }
        return rowView;
    }

    /**
     * Turns a camera or gallery URI into the cover picture. The content is copied into the shared
     * cache file, decoded and compressed into memory, then written back over that file. The file
     * path is sent to the service for upload, the progress bar is shown, and finally the decoded
     * bitmap is displayed locally. The method does not set activityBuilder.image itself.
     */
    private final void updatePicture(Uri uri) {
        Bitmap bitmap = null;

        try {
            Logger.debug("yq", "CreateTripActivity -> updatePicture, uri=" + uri);

            File file = new File(NumberUtils.getCacheDirectory(this),
                    TRIP_PICTURE_FILE_NAME);

            // The camera already writes straight to the cache file, so its URI path equals the
            // file path and the copy is skipped; only gallery content URIs are copied.
            if (!file.getAbsolutePath().equals(uri.getPath())) {
                FileOutputStream f = new FileOutputStream(file);
                try {
                    InputStream in = getContentResolver().openInputStream(uri);
                    try {
                        IOUtils.copy(in, f);
                    } finally {
                        in.close();
                    }
                } finally {
                    f.close();
                }
            }

            // 图片存储使用的ByteArrayOutputStream实例，只是一个临时的数据过程
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // 将图片解析为基于内存的ByteArrayOutputStream对象
            bitmap = ImageUtils.decodeAndCompress(
                    file.getAbsolutePath(), out);
            // A null bitmap means decoding failed; then nothing is written, no upload is sent and
            // the preview is left unchanged.
            if (bitmap != null) {
                // 将图片保存到文件中，并上传到服务器
                FileOutputStream imageOut = new FileOutputStream(file);
                try {
                    // Overwrites the cache file with the compressed bytes so the uploaded file is
                    // the compressed version.
                    imageOut.write(out.toByteArray());
                } finally {
                    imageOut.close();
                }

                Logger.debug("yq", "CreateTripActivity -> updatePicture," +
                        " save image to " + file.getAbsolutePath());

                // Upload request for the service: the online user id, the local file path and an
                // image type id, sent under message id 246.
                Bundle data = new Bundle();
                data.putString("key_user_id", DataCache.getInstance(this)
                        .getOnlineUserId());
                data.putString("key_image", file.getAbsolutePath());
                data.putInt("key_image_type", 324);
                sendMessage(246, data);

                // Shows progress while the upload is pending; hiding it is left to whoever handles
                // the reply.
                if (progressBar != null) {
                    if (progressBar.getVisibility() != View.VISIBLE) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (FileNotFoundException e) {
            Logger.error("yq", "can not open file trip_picture.jpg", e);
        } catch (IOException e) {
            Logger.error("yq", "can not save image file", e);
        }

        // Runs after the try block, so a bitmap decoded before a later write failure is still
        // shown.
        if (bitmap != null) {
            // Target preview size is 180 dp converted to pixels.
            int size = DensityUtil.dpToPx(getResources(), 180.0F);
            double scale = ImageUtils.getScale(bitmap.getWidth(), bitmap.getHeight(), size, size);
            // When getScale exceeds 1.0 the bitmap is cropped and scaled to a size-by-size
            // thumbnail before display; otherwise it is shown as decoded.
            if (scale > 1.0) {
                bitmap = ThumbnailUtils.extractThumbnail(bitmap, size, size);
                pictureView.setImageBitmap(bitmap);
            } else {
                pictureView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch checks resultCode first, so a cancelled picker leaves both the builder and
        // the form untouched.
        switch (requestCode) {
        case REQUEST_CHOOSE_PICTURE:
            if (resultCode == RESULT_OK) {
                // Mode 0 means camera and mode 1 means gallery; the default -1, or any other
                // value, does nothing.
                int mode = data.getIntExtra("key_mode", -1);

                if (mode == 0) {
                    // 从相机中取，填入指定的imageFileName
                    Intent intentFromCapture = new Intent(
                            MediaStore.ACTION_IMAGE_CAPTURE);

                    // EXTRA_OUTPUT makes the camera save to the shared cache file, which
                    // REQUEST_TAKE_PHOTO then reads from the same path.
                    Uri uri = Uri.fromFile(new File(NumberUtils.getCacheDirectory(this),
                            TRIP_PICTURE_FILE_NAME));
                    intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                            uri);
                    startActivityForResult(intentFromCapture,
                            REQUEST_TAKE_PHOTO);

                } else if (mode == 1) {
                    // 直接从相册获取
                    Intent intentFromPick = new Intent();
                    intentFromPick.setType("image/*");
                    intentFromPick.setAction(Intent.ACTION_GET_CONTENT);
                    startActivityForResult(intentFromPick,
                            REQUEST_PICK_PHOTO);
                }
            }
            break;

        case REQUEST_PERSON_NUMBER:
            if (resultCode == RESULT_OK) {
                // -1 is the fallback when the picker returns no number; in that case the current
                // value is kept.
                int n = data.getIntExtra("key_number", -1);
                if (n != -1) {
                    personText.setText(String.format(personNumberFormat, n));
                    activityBuilder.person_u = n;
                }
            }

            break;

        case REQUEST_MEET_LOCATION:
            if (resultCode == RESULT_OK && null != data) {
                String text = data
                        .getStringExtra("key_text");
                float lb = data.getFloatExtra("key_longitude", 0);
                float lt = data.getFloatExtra("key_latitude", 0);

                meetLocationText.setText(text);

                // Latitude is stored in xcoor and longitude in ycoor; a missing coordinate extra
                // becomes 0.
                Location.Builder locationBuilder = new Location.Builder();
                locationBuilder.location = text;
                locationBuilder.xcoor = (double) lt;
                locationBuilder.ycoor = (double) lb;

                activityBuilder.meetLoc = locationBuilder.build();
            }
            break;
        case REQUEST_LOCATION:
            if (resultCode == RESULT_OK && null != data) {
                String text = data
                        .getStringExtra("key_text");
                float lb = data.getFloatExtra("key_longitude", 0);
                float lt = data.getFloatExtra("key_latitude", 0);

                locationText.setText(text);

                Location.Builder locationBuilder = new Location.Builder();
                locationBuilder.location = text;
                locationBuilder.xcoor = (double) lt;
                locationBuilder.ycoor = (double) lb;

                // Replaces only the first location when one exists; otherwise it creates a fresh
                // one-element list, which also covers a null list.
                if (null != activityBuilder.location
                        && activityBuilder.location.size() > 0) {
                    activityBuilder.location.set(0, locationBuilder.build());
                } else {
                    activityBuilder.location = new ArrayList<Location>();
                    activityBuilder.location.add(locationBuilder.build());
                }
            }
            break;
        case REQUEST_ESTIMATE:
            if (resultCode == RESULT_OK) {
                // The editor returns a whole number, so the estimate becomes an integral double,
                // e.g. 350 becomes 350.0.
                int n = data.getIntExtra("key_number", -1);
                if (n != -1) {
                    estimateText.setText(String.format(estimateFormat, n));
                    activityBuilder.estimate = (double) n;
                }
            }
            break;

        case REQUEST_DATE:
            if (resultCode == RESULT_OK) {
                // Falls back to the current start time in milliseconds if the picker sends no
                // date.
                long time = data.getLongExtra("key_date",
                        activityBuilder.act_t * 1000);
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(time);
                dateText.setText(TimeUtils.formatDateTime(calendar
                        .getTimeInMillis()));
                // Integer division drops the milliseconds, e.g. 90500 ms is stored as 90 s.
                activityBuilder.act_t = time / 1000;
                // end_t is kept equal to start plus duration whenever either one changes; the
                // duration branch below does the same.
                if (null != activityBuilder.duration) {
                    activityBuilder.end_t = activityBuilder.act_t
                            + activityBuilder.duration;
                }
            }
            break;
        case REQUEST_DURATION:
            if (resultCode == RESULT_OK) {
                // Missing extras default to one day and zero hours.
                int day = data.getIntExtra("key_day", 1);
                int hour = data.getIntExtra("key_hour", 0);
                // Converts to seconds, e.g. 2 days and 3 hours give 2*86400 + 3*3600 = 172800 +
                // 10800 = 183600.
                int tv = day * 24 * 60 * 60 + hour * 60 * 60;
                durationText.setText(TimeUtils.formatDuration(tv));
                activityBuilder.duration = tv;
                if (null != activityBuilder.act_t) {
                    activityBuilder.end_t = activityBuilder.act_t + tv;
                }
            }
            break;

        case REQUEST_CREATE_TRIP:
            if (resultCode == RESULT_OK) {
                try {
                    // A new trip is appended to the list, creating it if null, and its row is
                    // added at the last index. For example, with 2 trips already, the new one gets
                    // index 2.
                    Trip trip = ObjectTypeMapper.WIRE.parseFrom(data
                            .getByteArrayExtra("key_data"), Trip.class);
                    if (null == activityBuilder.trip) {
                        activityBuilder.trip = new ArrayList<Trip>();
                    }
                    activityBuilder.trip.add(trip);
                    addTripView(trip, activityBuilder.trip.size() - 1);
                } catch (IOException e) {
                    Logger.error("yq", "Error while parse Trip", e);
                }
            }
            break;
        case REQUEST_EDIT_TRIP:
            if (resultCode == RESULT_OK) {
                Trip trip;
                try {
                    trip = ObjectTypeMapper.WIRE.parseFrom(data
                            .getByteArrayExtra("key_data"), Trip.class);
                    // The editor echoes back the index it was opened with; -1 means none was
                    // given, and the result is then ignored.
                    int index = data.getIntExtra("key_index", -1);
                    if (index != -1) {
                        // Replaces the list entry and updates the matching row, keeping list and
                        // container aligned.
                        activityBuilder.trip.set(index, trip);
                        refreshTripView(trip, index);
                    }
                } catch (IOException e) {
                    Logger.error("yq", "Error while parse Trip", e);
                }
            }
            break;

        case REQUEST_TAKE_PHOTO:
            Logger.error("yq", "CreateTripActivity -> OnActivityResult, take a image");
            if (resultCode == RESULT_OK) {
                File file = new File(NumberUtils.getCacheDirectory(this),
                        TRIP_PICTURE_FILE_NAME);
                // The media scan broadcast lets the gallery index the captured photo before it is
                // processed.
                Uri uri = Uri.fromFile(file);
                // 通知图库更新
                Intent mediaScanIntent = new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(uri);
                sendBroadcast(mediaScanIntent);

                // Passing the cache file URI makes updatePicture skip the copy step, since the
                // camera already wrote there.
                updatePicture(Uri.fromFile(file));
            }
            break;
        case REQUEST_PICK_PHOTO:
            Logger.error("yq", "CreateTripActivity -> OnActivityResult, pick a image");
            if (resultCode == RESULT_OK) {
                // The gallery returns a content URI, which updatePicture copies into the cache
                // file.
                updatePicture(data.getData());
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.submit_btn: {
            // Checks run in order: title, then image, then start time. Only the first failing
            // field is reported with a toast and a shake animation.
            String title = titleEdit.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                Toast.makeText(this, R.string.e_empty_title, Toast.LENGTH_SHORT).show();
                titleEdit.startAnimation(shakeAnimation);
            } else {
                // The trimmed title is saved into the draft even if a later check fails, so it is
                // kept for the next attempt.
                activityBuilder.title = title;

                if (null == activityBuilder.image) {
                    Toast.makeText(this, R.string.e_empty_activ_image,
                            Toast.LENGTH_SHORT).show();
                    pictureView.startAnimation(shakeAnimation);
                } else if (activityBuilder.act_t * 1000 < TimeUtils
                        .currentTime()) {
                    Toast.makeText(this, R.string.e_date_before_now,
                            Toast.LENGTH_SHORT).show();
                    dateText.startAnimation(shakeAnimation);
                } else {
                    // The button is disabled and relabelled before sending, which blocks repeated
                    // submits while the request is in flight.
                    if (null != submitButton) {
                        if (submitButton.isEnabled()) {
                            submitButton.setEnabled(false);
                        }
                        submitButton.setText(R.string.processing);
                    }

                    // The whole draft, including trips, club brief and locations, is serialized
                    // and sent under command 327.
                    Bundle data = new Bundle();
                    data.putByteArray("key_data",
                            activityBuilder.build().toByteArray());
                    sendMessage(327, data);
                }
            }

            break;
        }

        case R.id.picture: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, ChoosePictureActivity.class);
            startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
            break;
        }
        case R.id.date_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, DateTimePickerActivity.class);
            // The date picker expects milliseconds, so the stored seconds are scaled up.
            intent.putExtra("key_date", activityBuilder.act_t * 1000);
            startActivityForResult(intent, REQUEST_DATE);
            break;
        }
        case R.id.duration_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, DurationPickerActivity.class);
            // Splits duration seconds back into days and leftover hours, the inverse of the
            // duration result branch; e.g. 183600 gives 183600 / 86400 = 2 days and (183600 %
            // 86400) / 3600 = 3 hours.
            intent.putExtra("key_day", activityBuilder.duration / 86400);
            intent.putExtra("key_hour", (activityBuilder.duration % 86400) / 3600);
            startActivityForResult(intent, REQUEST_DURATION);
            break;
        }
        case R.id.location_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            // Prefills the editor with the first location's text when one exists; only that entry
            // can be changed here.
            if (null != activityBuilder.location && activityBuilder.location.size() > 0) {
                intent.putExtra("key_text",
                        activityBuilder.location.get(0).location);
            }
            intent.setClass(CreateTripActivity.this, LocationEditorActivity.class);
            startActivityForResult(intent, REQUEST_LOCATION);
            break;
        }
        case R.id.meet_location_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            if (null != activityBuilder.meetLoc) {
                intent.putExtra("key_text",
                        activityBuilder.meetLoc.location);
            }
            intent.setClass(CreateTripActivity.this, LocationEditorActivity.class);
            startActivityForResult(intent, REQUEST_MEET_LOCATION);
            break;
        }
        case R.id.person_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, NumberPickerActivity.class);
            intent.putExtra("key_number", activityBuilder.person_u);
            startActivityForResult(intent, REQUEST_PERSON_NUMBER);
            break;
        }
        case R.id.estimate_row: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, NumberEditorActivity.class);
            intent.putExtra("key_title", R.string.r_activ_estimate_title);
            intent.putExtra("key_hint", R.string.r_activ_estimate_hint);
            // The number editor takes an int, so a fractional estimate is truncated, e.g. 199.5 is
            // passed as 199.
            intent.putExtra("key_number", activityBuilder.estimate.intValue());
            startActivityForResult(intent, REQUEST_ESTIMATE);
            break;
        }

        case R.id.add_trip: {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, CreateTripItemActivity.class);
            startActivityForResult(intent, REQUEST_CREATE_TRIP);
            break;
        }
        case R.id.trip_row: {
            // The tag set in addTripView gives the trip's list index; it is sent along with the
            // serialized trip and echoed back in REQUEST_EDIT_TRIP.
            int index = (Integer) v.getTag();
            Trip trip = activityBuilder.trip.get(index);
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setClass(CreateTripActivity.this, CreateTripItemActivity.class);
            intent.putExtra("key_data", trip.toByteArray());
            intent.putExtra("key_index", index);
            startActivityForResult(intent, REQUEST_EDIT_TRIP);
            break;
        }
        default:
            break;
        }
    }
}
