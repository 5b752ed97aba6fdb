/*
 * Edits a club's picture, title and description and sends them to the message service, either to
 * create a new club or to update an existing one. The Club builder is parsed from the "key_data"
 * extra, or starts empty, and an empty clubid shows the create button instead of update. A tap on
 * the picture opens ChoosePictureActivity, then the camera or the gallery, and the result goes to
 * updatePicture. It stores the image in a fixed file, recompresses it and sends it as message 246
 * for upload. Create and update check image, title and description in that order, then send the
 * built club as 506 or 507.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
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
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dd.processbutton.iml.ActionProcessButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.util.DensityUtil;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.view.YiQiImageView;
import net.jalrilix.yactivity.protocol.Club;
import net.jalrilix.yactivity.protocol.Club.Builder;

import org.apache.commons.compress.utils.IOUtils;

public class ClubCreateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Camera output and gallery copies both land in this one file, so each new picture overwrites
	 * the previous one.
	 */
	private static final String PICTURE_FILE_NAME = "club_picture.jpg";

	public static final String CLASS_NAME = ClubCreateActivity.class.getCanonicalName();
	/**
	 * Registered on bind and removed in onDestroy; 506 and 507 are also sent by the buttons, and
	 * 519 is reused as the image type.
	 */
	private static final int[] MESSAGE_IDS = new int[] {
		101,
		519,
		506,
		507
	};
	
	/**
	 * The chooser result leads to the gallery (13) or camera (14) request, and both then end in
	 * updatePicture.
	 */
	private static final int REQUEST_CHOOSE_PICTURE = 12;
	private static final int REQUEST_PICK_IMAGE = 13;
	private static final int REQUEST_TAKE_PHOTO = 14;
	
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_IDS);
	private final ImageLoader imageLoader = ImageLoader.getInstance();

	ProgressBar progressBar;
	
	/**
	 * Holds the club being edited. title and desc are written into it only as each check passes;
	 * image is only read in this class.
	 */
	Builder club;
	
	private LayoutInflater inflater;
	
	private ImageButton backButton;
	private YiQiImageView pictureView;
	private EditText titleEdit;
	private EditText descEdit;
	ActionProcessButton createButton;
	ActionProcessButton updateButton;
	
	private Animation loadingAnimation;

	/**
	 * Copies the chosen image into the store file, then decodes and recompresses it and writes the
	 * compressed bytes back over that file. On success it sends the path and the online user id
	 * for upload, shows the progress bar, and finally shows the bitmap, or a thumbnail of it, in
	 * the picture view.
	 */
	private final void updatePicture(Uri uri) {
		Bitmap bitmap = null;
		try {
			
			Logger.debug("yq", "ClubCreateActivity -> updatePicture, uri=" + uri);
			
			File storeFile = new File(NumberUtils.getImageDirectory(this), PICTURE_FILE_NAME);
			// After the camera, the uri already points at the store file, so the copy is skipped.
			// Opening a FileOutputStream on it would empty the file before it could be read.
			if (!storeFile.getAbsolutePath().equals(uri.getPath())) {
				FileOutputStream out = new FileOutputStream(storeFile);
				try {
				
				InputStream is = getContentResolver().openInputStream(uri);
				try {
					IOUtils.copy(is, out);
				} finally {
					is.close();
				}
				} finally {
					out.close();
				}
			}
			
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// A null bitmap skips the rewrite, the upload and the preview.
			bitmap = ImageUtils.decodeAndCompress(storeFile.getAbsolutePath(), out);
			
			if (bitmap != null) {
				FileOutputStream fileout = new FileOutputStream(storeFile);
				try {
					fileout.write(out.toByteArray());
				} finally {
					fileout.close();
				}

				Logger.debug("yq", "ClubCreateActivity -> updatePicture, save image to " + storeFile.getAbsolutePath());
				
				Bundle bundle = new Bundle();
				
				DataCache cache = DataCache.getInstance(this);
				bundle.putString("key_user_id", cache.getOnlineUserId());
				
				bundle.putString("key_image", storeFile.getAbsolutePath());
				bundle.putInt("key_image_type", 519);
	
				// The bundle carries the user id, the file path and type 519.
				sendMessage(246, bundle);
				
				if (progressBar != null && progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		} catch (FileNotFoundException e) {
			Logger.error("yq", "can not open file " + PICTURE_FILE_NAME, e);
		} catch (IOException e) {
			Logger.error("yq", "can not save image file", e);
		}
		
		// bitmap is non-null whenever decoding succeeded, even if the write after it threw, so the
		// preview still appears in that case.
		if (bitmap != null) {
			
			// The preview box is 180dp square, converted to pixels for this screen.
			int maxSize = DensityUtil.toPixels(getResources(), 180.0F);
			double scale = ImageUtils.getScale(bitmap.getWidth(), bitmap.getHeight(), maxSize, maxSize);
			
			// When the scale exceeds 1, extractThumbnail scales and center-crops the bitmap to a
			// maxSize square; otherwise the bitmap is shown unchanged.
			if (scale > 1) {
				Bitmap thumb = ThumbnailUtils.extractThumbnail(bitmap, maxSize, maxSize);
				pictureView.setImageBitmap(thumb);
			} else {
				pictureView.setImageBitmap(bitmap);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_CHOOSE_PICTURE:
			if (resultCode == RESULT_OK) {
				// Mode 0 opens the camera and 1 the gallery; a missing extra gives -1, and then
				// nothing is launched.
				int mode = data.getIntExtra("key_mode", -1);
				if (mode == 0) {
					Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
					
					File storeFile = new File(NumberUtils.getImageDirectory(this), PICTURE_FILE_NAME);
					
					// EXTRA_OUTPUT makes the camera write the full image into the store file.
					// REQUEST_TAKE_PHOTO therefore reads that file and not the returned intent.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(storeFile));
					startActivityForResult(intent, REQUEST_TAKE_PHOTO);
					
				} else if (mode == 1) {
					Intent intent = new Intent();
					intent.setType("image/*");
					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, REQUEST_PICK_IMAGE);
				}
			}
			break;
			
		case REQUEST_PICK_IMAGE:
			Logger.error("yq", "ClubCreateActivity -> OnActivityResult, pick a image");
			if (resultCode == RESULT_OK) {
				updatePicture(data.getData());
			}
			break;
			
		case REQUEST_TAKE_PHOTO:
			Logger.error("yq", "ClubCreateActivity -> OnActivityResult, take a image");
			if (resultCode == RESULT_OK) {
				File storeFile = new File(NumberUtils.getImageDirectory(this), PICTURE_FILE_NAME);
				
				Uri localUri = Uri.fromFile(storeFile);
				Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				localIntent.setData(localUri);
				// Asks the media scanner to index the new photo file.
				sendBroadcast(localIntent);
				
				updatePicture(Uri.fromFile(storeFile));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.button_back:
			finish();
			break;
		case R.id.image_club:

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ChoosePictureActivity.class);
			startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
			break;
		case R.id.button_create:
			// The checks run in a fixed order (image, title, description), and the first failure
			// shows a toast, shakes that view and returns without sending.
			if (club.image == null) {
				Toast.makeText(this, R.string.err_no_club_avatar, Toast.LENGTH_SHORT).show();
				pictureView.startAnimation(loadingAnimation);
				return;
			}
			
			String title = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, R.string.err_no_club_title, Toast.LENGTH_SHORT).show();
				titleEdit.startAnimation(loadingAnimation);
				return;
			}
			
			// The title is stored before the description check, so it stays in the builder even if
			// that check fails.
			club.title = title;
			
			String desc = descEdit.getText().toString().trim();
			if (TextUtils.isEmpty(desc)) {
				Toast.makeText(this, R.string.err_no_club_desc, Toast.LENGTH_SHORT).show();
				descEdit.startAnimation(loadingAnimation);
				return;
			}
			
			club.desc = desc;
			
			// Disabling the button stops repeated taps from sending the request twice, and
			// progress 50 puts the button into its in-progress state.
			if (createButton != null) {
				if (createButton.isEnabled()) {
					createButton.setEnabled(false);
				}
				createButton.setProgress(50);
			}
			
			Bundle bundle = new Bundle();
			bundle.putByteArray("key_data", club.build().toByteArray());
			
			sendMessage(506, bundle);
			
			break;
			
		// Same checks as create, but the club is sent as message 507.
		case R.id.button_update:
			if (club.image == null) {
				Toast.makeText(this, R.string.err_no_club_avatar, Toast.LENGTH_SHORT).show();
				pictureView.startAnimation(loadingAnimation);
				return;
			}
			
			String title2 = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title2)) {
				Toast.makeText(this, R.string.err_no_club_title, Toast.LENGTH_SHORT).show();
				titleEdit.startAnimation(loadingAnimation);
				return;
			}
			
			club.title = title2;
			
			String desc2 = descEdit.getText().toString().trim();
			if (TextUtils.isEmpty(desc2)) {
				Toast.makeText(this, R.string.err_no_club_desc, Toast.LENGTH_SHORT).show();
				descEdit.startAnimation(loadingAnimation);
				return;
			}
			
			club.desc = desc2;

			if (updateButton != null) {
				if (updateButton.isEnabled()) {
					updateButton.setEnabled(false);
				}
				updateButton.setProgress(50);
			}
			
			Bundle bundle2 = new Bundle();
			bundle2.putByteArray("key_data", club.build().toByteArray());
			
			sendMessage(507, bundle2);
			
			break;
		default:
			break;
		}
	}
	
	private ClubCreateHandler handler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_create);
		
		handler = new ClubCreateHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(serviceConnection);
		
		Intent intent = getIntent();
		// A missing extra or one that fails to parse leaves an empty builder, which puts the
		// screen in create mode.
		byte[] buffer = intent.getByteArrayExtra("key_data");
		if (buffer != null) {
			try {
				club = new Builder(ObjectTypeMapper.WIRE.parseFrom(buffer, Club.class));
				Logger.debug("yq", "ClubCreateActivity -> onCreate, get club info => " + club);
			} catch (IOException e) {
				Logger.error("yq", "Error while parse Club", e);
				club = new Builder();
			}
		} else {
			club = new Builder();
		}
		
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The shake played on whichever field failed validation.
		loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.error_shake);
		
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		
		createButton = (ActionProcessButton) findViewById(R.id.button_create);
		createButton.setOnClickListener(this);
		
		updateButton = (ActionProcessButton) findViewById(R.id.button_update);
		updateButton.setOnClickListener(this);
		
		// a club without id is created, otherwise it is updated
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.vf_action);
		if (TextUtils.isEmpty(club.clubid)) {
			flipper.setDisplayedChild(0);
		} else {
			flipper.setDisplayedChild(1);
		}
		
		pictureView = (YiQiImageView) findViewById(R.id.image_club);
		pictureView.setOnClickListener(this);
		
		titleEdit = (EditText) findViewById(R.id.edittext_title);
		descEdit = (EditText) findViewById(R.id.edittext_desc);
		
		if (club.image != null) {
			// Shows the existing club image from a URL built with quality 90.
			imageLoader.displayImage(ImageUtils.buildQualityUrl(club.image, 90), pictureView);
		}
		
		if (club.title != null) {
			titleEdit.setText(club.title);
			// Places the cursor at the end of the prefilled text.
			titleEdit.setSelection(club.title.length());
		}
		
		if (club.desc != null) {
			descEdit.setText(club.desc);
			descEdit.setSelection(club.desc.length());
		}
		
		progressBar = (ProgressBar) findViewById(R.id.pb_loading);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_IDS);
	}

}
