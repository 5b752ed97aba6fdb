/*
 * Edits one trip's title, text and picture, then returns the trip to the caller as serialized
 * bytes along with its index. onCreate seeds a Trip.Builder from the intent's key_data when
 * present, or starts a blank one, and fills the views from it. Tapping the picture chains screens
 * through onActivityResult: a mode chooser, then either the camera or an image picker; the chosen
 * image is copied into one fixed file in the picture directory, recompressed and previewed by
 * copyAndShowPicture. The ok button writes the trimmed title and text into the builder and returns
 * it, while onDestroy and the clear button hand that fixed file to a DeleteFileThread.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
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

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.task.DeleteFileThread;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.view.YiQiImageView;
import net.jalrilix.yactivity.protocol.Trip;

import org.apache.commons.compress.utils.IOUtils;

public class CreateTripItemActivity extends BaseActivity implements TextWatcher, View.OnClickListener {

    public static final String TAG = CreateTripItemActivity.class.getCanonicalName();
    /**
     * Used as the second value in the counter text shown under the content field.
     */
    private static final int MAX_CONTENT_LENGTH = 1000;
    /**
     * Capture, copy and recompression all write this one file, so only one picture is held at a
     * time and each new choice overwrites the last.
     */
    private static final String PICTURE_FILE_NAME = "plan_picture.jpg";
    /**
     * Request codes told apart in onActivityResult: mode chooser, camera, image picker and crop.
     */
    private static final int REQUEST_PICK_MODE = 0;
    private static final int REQUEST_CAPTURE = 1;
    private static final int REQUEST_PICK_IMAGE = 2;
    private static final int REQUEST_CROP = 3;
    // message actions this screen registers for
    private static final int[] ACTIONS = { 101, 335 };
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, TAG, ACTIONS);
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView counterView;
    private EditText titleEdit;
    private InputMethodManager inputMethodManager;
    private TextView cancelView, saveView;
    private EditText contentEdit;
    private Animation shakeAnimation;
    private String counterFormat;
    ProgressBar progressBar;
    private CreateTripItemHandler itemHandler;
    /**
     * Position of the trip in the caller's list, returned as received; it stays -1 for a new trip.
     */
    private int tripIndex = -1;
    private YiQiImageView pictureView;
    /**
     * Holds the trip being edited; it stays null if parsing the start intent throws.
     */
    Trip.Builder tripBuilder;
    ImageButton clearPictureButton;
    private Resources resources;

    @Override
    public void afterTextChanged(Editable s) {
        // Rebuilds the counter from the full text length after each edit; e.g. typing "abc"
        // formats 3 and MAX_CONTENT_LENGTH into counterFormat.
        counterView.setText(String.format(counterFormat, s.length(), MAX_CONTENT_LENGTH));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    final void sendPicture() {
        // Sends only when both flags are true; pictureReady is cleared right after sending so the
        // same picture is not sent twice.
        if (pictureSelected && pictureReady) {
            File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
            Logger.debug("yq",
                    "CreateTripItemActivity -> updatePicture, save image to " + image.getAbsolutePath());
            Bundle data = new Bundle();
            data.putString("key_user_id",
                    DataCache.getInstance(CreateTripItemActivity.this).getOnlineUserId());
            // The message carries the file's path, not the image bytes.
            data.putString("key_image", image.getAbsolutePath());
            data.putInt("key_image_type", 335);
            sendMessage(246, data);
            pictureReady = false;
            if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Asks a crop activity for a square 800 by 800 JPEG written back over the source URI; with
     * return-data false the result is expected in that URI, not as a bitmap extra.
     */
    private final void cropPicture(Uri srcUri) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(srcUri, "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", 800);
        crop.putExtra("outputY", 800);
        crop.putExtra("return-data", false);
        crop.putExtra("scaleUpIfNeeded", true);
        crop.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        crop.putExtra("noFaceDetection", true); // Do not use face detection
        crop.putExtra("output", srcUri);
        startActivityForResult(crop, REQUEST_CROP);
    }

    private final void copyAndShowPicture(Uri srcUri) {
        Bitmap bitmap = null;
        try {
            Logger.debug("yq",
                    "CreateTripItemActivity -> updatePicture, uri=" + srcUri);
            File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
            // When the source already is the fixed file, as after a camera capture, the copy is
            // skipped, because opening the file for output would truncate it before it is read.
            if (!image.getAbsolutePath().equals(srcUri.getPath())) {
                FileOutputStream os = new FileOutputStream(image);
                InputStream in = null;
                // The nested finally blocks close the output stream even if closing the input
                // throws.
                try {
                    in = getContentResolver().openInputStream(srcUri);
                    IOUtils.copy(in, os);
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                    } finally {
                        os.close();
                    }
                }
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Decodes the fixed file and writes compressed bytes into baos; when a bitmap comes
            // back those bytes replace the file, otherwise the file keeps the copied original.
            bitmap = ImageUtils.decodeAndCompress(image.getAbsolutePath(), baos);
            if (bitmap != null) {
                FileOutputStream output = new FileOutputStream(image);
                output.write(baos.toByteArray());
                output.close();
            }
            // Marks the file ready even when decoding returned null, then tries to send it.
            pictureReady = true;
            sendPicture();
        } catch (FileNotFoundException fnfe) {
            Logger.error("yq", "can not open file " + PICTURE_FILE_NAME, fnfe);
        } catch (IOException e) {
            Logger.error("yq",
                    "can not save image file", e);
        }
        // The preview is set outside the try, so it still shows if writing fails after decoding.
        if (bitmap != null) {
            BitmapDrawable bd = new BitmapDrawable(getResources(), bitmap);
            pictureView.setImageDrawable(bd);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        Uri rawImage = null;
        switch (requestCode) {
            case REQUEST_PICK_MODE:
                if (resultCode == RESULT_OK) {
                    // Mode 0 opens the camera writing straight into the fixed file, mode 1 opens
                    // ImagePickerActivity, and any other value does nothing.
                    int mode = data.getIntExtra("key_mode", -1);
                    if (mode == 0) {
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                        startActivityForResult(cameraIntent, REQUEST_CAPTURE);
                    } else if (mode == 1) {
                        Intent start = new Intent(Intent.ACTION_VIEW);
                        start.addCategory(Intent.CATEGORY_DEFAULT);
                        start.setClass(this, ImagePickerActivity.class);
                        start.putExtra("key_mode", 0);
                        startActivityForResult(start, REQUEST_PICK_IMAGE);
                    }
                }
                break;
            case REQUEST_CAPTURE:
                if (resultCode == RESULT_OK) {
                    File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
                    rawImage = Uri.fromFile(image);
                    // notify system
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(rawImage);
                    sendBroadcast(mediaScanIntent);
                    // The camera has already written into the fixed file, so copyAndShowPicture
                    // skips the copy and only recompresses.
                    copyAndShowPicture(Uri.fromFile(image));
                }
                break;
            case REQUEST_PICK_IMAGE:
                if (resultCode == RESULT_OK) {
                    int ret = data.getIntExtra("key_result_code", -1);
                    // Result code 2 from the picker asks for the camera instead, reusing the
                    // capture path; otherwise the picked Image's uri, if any, is copied into the
                    // fixed file.
                    if (ret == 2) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(image));
                        startActivityForResult(intent, REQUEST_CAPTURE);
                    } else {
                        Image pickedImage = data.getParcelableExtra("key_image");
                        if (pickedImage != null) {
                            rawImage = pickedImage.uri;
                            copyAndShowPicture(rawImage);
                        }
                    }
                }
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_trip_item);
        // Cancel is the default result; only the ok button sets RESULT_OK.
        setResult(RESULT_CANCELED);
        resources = getResources();
        itemHandler = new CreateTripItemHandler(this);
        // Service replies reach itemHandler through this messenger, which is set before binding.
        this.replyMessenger = new Messenger(itemHandler);
        bindMessageService(serviceConnection);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        counterFormat = getResources().getString(R.string.text_counter);
        final Intent start = getIntent();
        if (start.hasExtra("key_data")) {
            try {
                tripBuilder = new Trip.Builder(
                        ObjectTypeMapper.WIRE.parseFrom(start.getByteArrayExtra("key_data"),
                                Trip.class));
                // key_index is read only when key_data is present, so a new trip keeps -1.
                tripIndex = start.getIntExtra("key_index", -1);
                Logger.debug("yq",
                        "CreateTripItemActivity -> onCreate, get trip info " + tripBuilder + ", of index "
                                + tripIndex);
            } catch (IOException e) {
                Logger.error("yq", "Error while parse Trip", e);
            }
        } else {
            tripBuilder = new Trip.Builder();
        }
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        saveView = (TextView) findViewById(R.id.ok);
        saveView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.topic);
        pictureView = (YiQiImageView) findViewById(R.id.picture);
        pictureView.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        clearPictureButton = (ImageButton) findViewById(R.id.clear);
        clearPictureButton.setOnClickListener(this);
        contentEdit = (EditText) findViewById(R.id.input);
        contentEdit.addTextChangedListener(this);
        counterView = (TextView) findViewById(R.id.counter);
        if (tripBuilder.title != null) {
            titleEdit.setText(tripBuilder.title);
            // Puts the cursor at the end of the prefilled title.
            titleEdit.setSelection(tripBuilder.title.length());
        }
        int count = 0;
        if (tripBuilder.content != null) {
            contentEdit.setText(tripBuilder.content);
            count = tripBuilder.content.length();
        }
        counterView.setText(String.format(counterFormat, count, MAX_CONTENT_LENGTH));
        if (!TextUtils.isEmpty(tripBuilder.image)) {
            // The same dimension is used for width and height, so the requested image is square.
            int width = resources.getDimensionPixelSize(R.dimen.trip_picture_min);
            int height = resources.getDimensionPixelSize(R.dimen.trip_picture_min);
            String url = ImageUtils.buildResizedUrl(tripBuilder.image, width, height, 90);
            this.imageLoader.displayImage(url, pictureView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, TAG, ACTIONS);
        // Hands the fixed picture file to a DeleteFileThread, which runs off the UI thread.
        File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
        new DeleteFileThread(image).start();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only non-empty values are restored, so an empty one keeps what onCreate set; each
        // restored value is also written into tripBuilder when it exists.
        if (savedInstanceState != null) {
            String title = savedInstanceState.getString("key_title");
            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
                if (tripBuilder != null) {
                    tripBuilder.title = title;
                }
            }
            String content = savedInstanceState.getString("key_text");
            if (!TextUtils.isEmpty(content)) {
                contentEdit.setText(content);
                if (tripBuilder != null) {
                    tripBuilder.content = content;
                }
            }
            String url = savedInstanceState.getString("key_image");
            if (!TextUtils.isEmpty(url) && tripBuilder != null) {
                tripBuilder.image = url;
            }
            savedInstanceState.clear();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Values are trimmed and only non-empty ones are saved, matching the checks in
        // onRestoreInstanceState.
        String title = titleEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(title)) {
            outState.putString("key_title", title);
        }
        String content = contentEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            outState.putString("key_text", content);
        }
        if (tripBuilder != null && !TextUtils.isEmpty(tripBuilder.image)) {
            outState.putString("key_image", tripBuilder.image);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * sendPicture sends only when both flags are true; pictureReady is set by copyAndShowPicture
     * and cleared by sendPicture.
     */
    boolean pictureSelected = false;
    private boolean pictureReady = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel: {
                // Hides the keyboard before leaving, but only when a focused view with a window
                // token exists.
                if (inputMethodManager != null && inputMethodManager.isActive()) {
                    final View view = getCurrentFocus();
                    if (view != null) {
                        final IBinder windowToken = view.getWindowToken();
                        if (windowToken != null) {
                            inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                        }
                    }
                }
                finish();
                break;
            }
            case R.id.ok: {
                String title = titleEdit.getText().toString().trim();
                // An empty or all-space title is rejected with a toast and a shake, and the screen
                // stays open.
                if (TextUtils.isEmpty(title)) {
                    Toast.makeText(this, R.string.plan_title_hint, Toast.LENGTH_SHORT).show();
                    titleEdit.startAnimation(shakeAnimation);
                } else {
                    tripBuilder.title = title;
                    String content = contentEdit.getText().toString().trim();
                    // Empty text leaves any content from the start intent unchanged in the
                    // builder.
                    if (!TextUtils.isEmpty(content)) {
                        tripBuilder.content = content;
                    }
                    if (inputMethodManager != null && inputMethodManager.isActive()) {
                        final View view = getCurrentFocus();
                        if (view != null) {
                            final IBinder windowToken = view.getWindowToken();
                            if (windowToken != null) {
                                inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
                            }
                        }
                    }
                    Intent result = new Intent();
                    result.putExtra("key_data", tripBuilder.build().toByteArray());
                    // tripIndex goes back as received so an edit result can replace the same entry
                    // in the caller's list.
                    result.putExtra("key_index", tripIndex);
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            }
            case R.id.picture: {
                Intent start = new Intent(Intent.ACTION_VIEW);
                start.addCategory(Intent.CATEGORY_DEFAULT);
                start.setClass(this, ChoosePictureActivity.class);
                startActivityForResult(start, REQUEST_PICK_MODE);
                break;
            }
            case R.id.clear: {
                // Hides the clear button only when it is not already gone.
                if (clearPictureButton != null && clearPictureButton.getVisibility() != View.GONE) {
                    clearPictureButton.setVisibility(View.GONE);
                }
                if (pictureView != null) {
                    pictureView.setImageResource(R.drawable.add_button);
                }
                // The trip's image and the local picture file are removed here. The preview falls
                // back to its default image.
                if (tripBuilder != null) {
                    tripBuilder.image = null;
                }
                File image = new File(NumberUtils.getPictureDir(this), PICTURE_FILE_NAME);
                new DeleteFileThread(image).start();
                break;
            }
        }

    }

}
