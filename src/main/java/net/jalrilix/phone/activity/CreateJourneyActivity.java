/*
 * Lets the user compose a journey post from text, images, a location and a visibility range,
 * collecting each choice through child activities whose results onActivityResult dispatches by
 * request code. Adding an image first asks ChoosePictureActivity for a mode: mode 0 runs the
 * camera into capturedFile and adds a thumbnail, and mode 1 runs ImagePickerActivity, whose result
 * replaces the image list. Tapping a grid image opens DeleteImageActivity, and the back key or
 * back button open ExitEditActivity, whose OK result closes the screen as cancelled. Submit checks
 * that there is text and at least one image, then copies, compresses and sends an upload message
 * for each image under a new temp id, and marks the button as busy. Every temp file made along the
 * way goes into tempFiles, and onDestroy unbinds the service and starts a cleanup thread.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.adapter.SingleImageAdapter;
import net.jalrilix.phone.model.ChattingMessage;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TempFileCache;
import net.jalrilix.phone.view.YiQiFixedGridView;
import net.jalrilix.phone.view.YiQiImageView;

import org.apache.commons.compress.utils.IOUtils;

public class CreateJourneyActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * onActivityResult switches on these codes, so each code must stay distinct from the others.
     */
    private static final int REQUEST_CHOOSE_PICTURE = 0;
    private static final int REQUEST_CAPTURE_PHOTO  = 1;
    private static final int REQUEST_PICK_IMAGES    = 2;
    private final static int REQUEST_LOCATION       = 4;
    private static final int REQUEST_CHOOSE_RANGE   = 5;
    private static final int REQUEST_DELETE_IMAGE   = 6;
    private static final int REQUEST_EXIT_EDIT      = 7;

    /**
     * Used as the second number in the word-count text, so 12 typed characters show as 12 with a
     * limit of 200.
     */
    private static final int MAX_TEXT_LENGTH = 200;
    public static final String activityClassName = CreateJourneyActivity.class.getCanonicalName();
    private static final int[] messageTypes = new int[] {
        101,
        501,
    };

    // 标题相关
    private ImageButton backButton;

    // 内容相关
    EditText descriptionEdit;
    private TextView countText;
    private YiQiFixedGridView imageGrid;
    private YiQiImageView addImageView;
    private LinearLayout locationLayout;
    private LinearLayout rangeLayout;
    private TextView rangeText;
    TextView locationText;
    private Animation shakeAnimation;
    ActionProcessButton submitButton;

    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the camera result can still find
     * its file if the activity is recreated while the camera app is in front.
     */
    private File capturedFile;

    private SingleImageAdapter imageAdapter;

    // 消息处理相关
    private CreateJourneyHandler handler;
    private String countFormat;
    private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, activityClassName, messageTypes);

    // 数据
    private final ArrayList<Image> images = new ArrayList<Image>();

    /**
     * Holds every file created by uploadPicture and addThumbnail; it is the list this activity
     * hands to the cleanup thread in onDestroy.
     */
    final ArrayList<File> tempFiles = new ArrayList<File>();
    /**
     * tempKeys and imageIds are rebuilt together on submit, one entry per image in the same order,
     * so index i in each belongs to images.get(i).
     */
    final ArrayList<String> tempKeys = new ArrayList<String>();
    final ArrayList<Long> imageIds = new ArrayList<Long>();

    /**
     * Reset to 0 at the start of every submit.
     */
    int uploadCount = 0;

    // 当前选中的范围
    private int rangeIndex = 2;

    // 压缩图片并请求上传
    private final Uri uploadPicture(Uri uri, long tempId) {
        // Copies the image behind uri into a new temp jpg, compresses it into memory, overwrites
        // the same file with the result, and sends message 246 with the user id, file path, tempId
        // and image type 501. It returns the file's Uri, or null after an IO error, in which case
        // no message is sent.
        FileOutputStream outputStream = null;
        InputStream inputStream = null;
        try {
            Logger.debug("yq", "CreateJourneyActivity -> uploadPicture, uri=" + uri);
            File targetFile = TempFileCache.getInstance(this).createFile("jpg");
            outputStream = new FileOutputStream(targetFile);
            inputStream = getContentResolver().openInputStream(uri);
            // The copy gives the compressor a real file path to read, whatever kind of content URI
            // the image came from.
            IOUtils.copy(inputStream, outputStream);

            // 关闭流
            inputStream.close();
            outputStream.close();

            // 将图像压缩
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ImageUtils.decodeAndCompress(targetFile.getAbsolutePath(), byteArrayOutputStream);
            // 压缩后写回文件
            outputStream = new FileOutputStream(targetFile);
            outputStream.write(byteArrayOutputStream.toByteArray());
            outputStream.close();
            // 加入临时文件列表
            this.tempFiles.add(targetFile);
            // 开始上传
            Bundle bundle = new Bundle();
            bundle.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
            bundle.putString("key_image", targetFile.getAbsolutePath());
            // This is the same tempId that the submit loop adds to imageIds, so the upload request
            // and the local list share one id per image.
            bundle.putLong("key_id", tempId);
            bundle.putInt("key_image_type", 501);
            sendMessage(246, bundle);

            return Uri.fromFile(targetFile);
        } catch (FileNotFoundException e) {
            Logger.error("yq", "Error while open image file", e);
        } catch (IOException e) {
            Logger.error("yq", "Error while save image file", e);
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (capturedFile != null) {
            outState.putString("key_captured_file", capturedFile.getAbsolutePath());
        }
    }

    private void openExitEdit() {
        Intent exitIntent = new Intent(Intent.ACTION_VIEW);
        exitIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // With SINGLE_TOP, a launch while ExitEditActivity is already at the top of the stack
        // reuses that instance instead of stacking a second one.
        exitIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        exitIntent.setClass(CreateJourneyActivity.this, ExitEditActivity.class);
        startActivityForResult(exitIntent, REQUEST_EXIT_EDIT);
    }

    /**
     * Loads a downsampled copy of realFile at the like_ind_image_size dimension, crops it to a
     * square thumbnail of that size, saves it as a JPEG at quality 90 in a temp file, and appends
     * an Image that points to both the thumbnail and the original. A file that does not exist adds
     * nothing, and the caller must notify the adapter afterwards.
     */
    private final void addThumbnail(File realFile) {
        try {
            if (realFile.exists()) {
                Resources resources = getResources();

                // 读取缩小的图片
                Bitmap preview = ImageUtils.decodeBitmapFromFile(realFile.getPath(), resources.getDimensionPixelOffset(R.dimen.like_ind_image_size), resources.getDimensionPixelOffset(R.dimen.like_ind_image_size));
                // 生成缩略图
                Bitmap thumbnail = ThumbnailUtils.extractThumbnail(preview,
                    resources.getDimensionPixelOffset(R.dimen.like_ind_image_size),
                    resources.getDimensionPixelOffset(R.dimen.like_ind_image_size));

                // 保存缩略图
                File thumbnailFile = TempFileCache.getInstance(this).createFile("jpg");
                FileOutputStream outputStream = new FileOutputStream(thumbnailFile);
                thumbnail.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                outputStream.close();

                // Images added this way get id -1.
                images.add(new Image(-1, NumberUtils.fromFile(realFile), Uri.fromFile(thumbnailFile), Uri.fromFile(realFile), 0));

                // 添加到临时文件列表，以便清理
                tempFiles.add(thumbnailFile);
            }
        } catch (FileNotFoundException e) {
            Logger.error("yq", "Error while reading image file " + realFile, e);
        } catch (IOException e) {
            Logger.error("yq", "Error while create thumbnail for image file " + realFile, e);
        }
    }

    /* TextWatcher */
    @Override
    public void afterTextChanged(Editable editable) {
        // Also fires when onCreate sets the prefilled text, because the listener is registered
        // first.
        countText.setText(String.format(countFormat, editable.length(), MAX_TEXT_LENGTH));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Only the key-up of Back is taken. The key-down still goes to super, but consuming the up
        // keeps the default back handling, which acts on key up, from closing the screen, so
        // ExitEditActivity decides instead.
        if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // 提示用户现在是否退出
            this.openExitEdit();
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CHOOSE_PICTURE:
                if (resultCode == RESULT_OK) {
                    // -1 is the default when no mode comes back; any mode other than 0 or 1 does
                    // nothing.
                    int selectedMode = data.getIntExtra("key_mode", -1);
                    if (selectedMode == 0) {
                        // 打开系统摄像头应用
                        this.capturedFile = ImageUtils.createCameraImageFile();
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // With EXTRA_OUTPUT, the camera app writes the full-size photo to
                        // capturedFile, which the REQUEST_CAPTURE_PHOTO branch then reads.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(capturedFile));
                        startActivityForResult(cameraIntent, REQUEST_CAPTURE_PHOTO);
                    } else if (selectedMode == 1) {
                        // 用户选择从图库中添加图片
                        Intent addIntent = new Intent(Intent.ACTION_VIEW);
                        addIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        addIntent.setClass(CreateJourneyActivity.this, ImagePickerActivity.class);
                        startActivityForResult(addIntent, REQUEST_PICK_IMAGES);
                    }
                }
                break;
            case REQUEST_CAPTURE_PHOTO:
                if (resultCode == RESULT_OK) {
                    File sourceFile = this.capturedFile;

                    // Notify the media store.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(Uri.fromFile(this.capturedFile));
                    // 通知图片已保存
                    this.sendBroadcast(mediaScanIntent);

                    // 增加缩略图
                    addThumbnail(sourceFile);
                    // 更新适配器
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_PICK_IMAGES:
                if (resultCode == RESULT_OK && data != null) {
                    // The picker result replaces the whole list, so earlier images, camera shots
                    // included, remain only if the picker returns them again.
                    images.clear();
                    ArrayList<Image> newImages = data.getParcelableArrayListExtra("key_images");
                    images.addAll(newImages);

                    // 通知适配器
                    imageAdapter.notifyDataSetChanged();
                }
                break;
            case REQUEST_LOCATION:
                if (resultCode == RESULT_OK && data != null) {
                    boolean current = data.getBooleanExtra("key_flag", false);
                    String city = data.getStringExtra("key_city");
                    String landmark = data.getStringExtra("key_landmark");

                    // Only landmark changes the screen; an empty or missing landmark keeps the
                    // previous location text.
                    if (!TextUtils.isEmpty(landmark)) {
                        locationText.setText(landmark);
                    }
                }
                break;
            case REQUEST_CHOOSE_RANGE:
                if (resultCode == RESULT_OK) {
                    int rangeId = data.getIntExtra("key_index", -1);
                    String rangeString = data.getStringExtra("key_text");

                    // -1 means no index came back, so the stored range and its label stay
                    // unchanged.
                    if (rangeId != -1) {
                        // 更新当前选中的位置
                        rangeIndex = rangeId;
                        rangeText.setText(rangeString);
                    }
                }
                break;
            case REQUEST_DELETE_IMAGE:
                if (resultCode == RESULT_OK && data != null) {
                    int index = data.getIntExtra("key_index", -1);

                    // The bounds check drops an index that no longer matches the list, for example
                    // index 3 when only 3 images remain (valid 0 to 2).
                    if (index >= 0 && index < images.size()) {
                        images.remove(index);

                        imageAdapter.notifyDataSetChanged();
                    }
                }
                break;
            case REQUEST_EXIT_EDIT:
                if (resultCode == RESULT_OK) {
                    // The exit is confirmed, so the screen closes and reports RESULT_CANCELED to
                    // its caller.
                    this.setResult(RESULT_CANCELED);
                    this.finish();
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.back_button:
                openExitEdit();
                break;
            case R.id.create_journey_add_image_view:
                Intent cameraIntent = new Intent(Intent.ACTION_VIEW);
                cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
                cameraIntent.setClass(CreateJourneyActivity.this, ChoosePictureActivity.class);
                startActivityForResult(cameraIntent, REQUEST_CHOOSE_PICTURE);
                break;
            case R.id.create_journey_location_layout:
                // 打开LocationActivity
                Intent locationIntent = new Intent(Intent.ACTION_VIEW);
                locationIntent.addCategory(Intent.CATEGORY_DEFAULT);
                locationIntent.setClass(CreateJourneyActivity.this, LocationActivity.class);
                startActivityForResult(locationIntent, REQUEST_LOCATION);
                break;
            case R.id.journey_range_layout:
                // 打开ChooseRangeActivity
                Intent rangeIntent = new Intent(Intent.ACTION_VIEW);
                rangeIntent.addCategory(Intent.CATEGORY_DEFAULT);
                rangeIntent.setClass(CreateJourneyActivity.this, ChooseRangeActivity.class);
                startActivityForResult(rangeIntent, REQUEST_CHOOSE_RANGE);
                break;
            case R.id.create_journey_submit_button:
                // 验证输入是否有效
                String text   = descriptionEdit.getText().toString().trim();

                if (TextUtils.isEmpty(text)) {
                    // 没有有效输入
                    Toast.makeText(CreateJourneyActivity.this, R.string.invalid_journey_alert, Toast.LENGTH_SHORT).show();
                    descriptionEdit.startAnimation(shakeAnimation);
                } else if (images.size() == 0) {
                    Toast.makeText(CreateJourneyActivity.this, R.string.create_journey_choose_image, Toast.LENGTH_SHORT).show();
                    addImageView.startAnimation(shakeAnimation);
                } else {
                    // 上传图片
                    this.tempKeys.clear();
                    this.imageIds.clear();
                    uploadCount = 0;
                    for (int i=0; i<images.size(); i++) {
                        long tempId = ChattingMessage.nextTempId();
                        Uri uri = uploadPicture(images.get(i).uri, tempId);
                        imageIds.add(tempId);
                        tempKeys.add("");
                    }
                    // 更新显示
                    if (submitButton != null) {
                        // Disabling the button blocks a second submit while uploads are pending,
                        // and progress 50 shows the button as in progress.
                        if (submitButton.isEnabled()) {
                            submitButton.setEnabled(false);
                        }
                        submitButton.setProgress(50);
                    }
                }

                break;
        }
    }

    /* UI初始化 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Restores the camera target saved by onSaveInstanceState, so a recreated activity can
        // still complete REQUEST_CAPTURE_PHOTO.
        if (savedInstanceState != null && savedInstanceState.getString("key_captured_file") != null) {
            this.capturedFile = new File(savedInstanceState.getString("key_captured_file"));
        }

        setContentView(R.layout.create_journey_activity_layout);
        // RESULT_CANCELED is the default result, so any exit that does not set another result
        // reports cancel.
        this.setResult(RESULT_CANCELED);

        handler = new CreateJourneyHandler(this);
        this.replyMessenger = new Messenger(handler);
        // 绑定消息通知服务
        this.bindMessageService(serviceConnection);
        // 加载动画
        this.shakeAnimation = AnimationUtils.loadAnimation(CreateJourneyActivity.this, R.anim.shake_animation);

        // 获取显示的格式
        this.countFormat = this.getResources().getString(R.string.word_count);

        Intent intent = this.getIntent();
        // Optional text to prefill; when it is null or empty the editor starts blank and the
        // counter starts at 0.
        String descText = (intent != null)? intent.getStringExtra("key_text") : null;
        int startPosition = 0;

        // 初始化相关元件
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);

        descriptionEdit = (EditText) findViewById(R.id.create_journey_journey_edit);
        // countText is found before the text listener is added, so afterTextChanged can update it
        // when setText runs below.
        countText = (TextView) findViewById(R.id.create_journey_word_count_text);

        imageGrid = (YiQiFixedGridView) findViewById(R.id.create_journey_image_grid);
        addImageView = (YiQiImageView) findViewById(R.id.create_journey_add_image_view);

        addImageView.setOnClickListener(this);

        locationLayout = (LinearLayout) findViewById(R.id.create_journey_location_layout);
        locationLayout.setOnClickListener(this);
        rangeLayout = (LinearLayout) findViewById(R.id.journey_range_layout);
        rangeLayout.setOnClickListener(this);

        locationText = (TextView) findViewById(R.id.create_journey_location_text);
        rangeText = (TextView) findViewById(R.id.journey_range_text);

        descriptionEdit.addTextChangedListener(this);
        // For a 15-character prefill, the cursor goes to position 15 and the counter shows 15 with
        // a limit of 200.
        if (!TextUtils.isEmpty(descText)) {
            // 先设定文章内容再设定焦点
            descriptionEdit.setText(descText);
            startPosition = descText.length();
            descriptionEdit.setSelection(startPosition);
        }

        countText.setText(String.format(countFormat, startPosition, MAX_TEXT_LENGTH));

        // The adapter is built over the images field, and every branch that changes images calls
        // notifyDataSetChanged afterwards.
        imageAdapter = new SingleImageAdapter(this, images);
        imageGrid.setAdapter(imageAdapter);
        imageGrid.setOnItemClickListener(this);

        this.submitButton = (ActionProcessButton) findViewById(R.id.create_journey_submit_button);
        submitButton.setOnClickListener(this);
    }

    /* 清理工作 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 取消绑定消息通知服务
        this.unregisterAndUnbind(serviceConnection, activityClassName, messageTypes);

        // Started after unbinding and handed this activity, whose tempFiles list holds the files
        // created on this screen.
        CreateJourneyCleanupThread cleanupThread = new CreateJourneyCleanupThread(this);
        cleanupThread.start();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent deleteImageIntent = new Intent(Intent.ACTION_VIEW);
        deleteImageIntent.addCategory(Intent.CATEGORY_DEFAULT);
        deleteImageIntent.setClass(CreateJourneyActivity.this, DeleteImageActivity.class);
        deleteImageIntent.putExtra("key_index", position);
        // The grid position indexes images directly, and DeleteImageActivity returns it as
        // key_index, which the REQUEST_DELETE_IMAGE branch range-checks before removing that
        // image.
        deleteImageIntent.putExtra("key_uri", images.get(position).uri.toString());
        startActivityForResult(deleteImageIntent, REQUEST_DELETE_IMAGE);
    }
}
