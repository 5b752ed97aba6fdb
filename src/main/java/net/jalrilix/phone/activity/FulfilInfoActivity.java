/*
 * Collects a new user's avatar, nick name, signature, birthday and gender, each edited in a
 * separate activity started for a result, and submits them through the message service bound in
 * onCreate. onActivityResult routes every request code. The avatar path goes from the
 * change-avatar chooser to the camera or the image picker, then to the crop activity. All of these
 * share one JPEG file in the image directory, which applyAvatarFile decodes, re-saves and shows.
 * Submit needs an avatar file and a nick name, then sends message 209 and message 246. Tapping the
 * avatar animates a zoomed copy out of the thumbnail's bounds, and a tap on it or the back key
 * animates it back.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dd.processbutton.iml.ActionProcessButton;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.task.DeleteFileThread;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class FulfilInfoActivity extends BaseActivity implements View.OnClickListener,
		PhotoViewAttacher.OnViewTapListener {
	
	public static final String CLASS_NAME = FulfilInfoActivity.class
			.getCanonicalName();
	/**
	 * Message ids given to the service connection and again to unregisterAndUnbind in onDestroy;
	 * both calls must use this same array.
	 */
	private static final int[] MESSAGE_IDS = { 101, 209, 211, 246, 248 };
	
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_IDS);
	
	/**
	 * Request codes that onActivityResult switches on; they must stay distinct.
	 */
	private static final int REQUEST_CHANGE_AVATAR = 0;
	private static final int REQUEST_NICK_NAME = 1;
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_BIRTHDAY = 3;
	private static final int REQUEST_GENDER = 4;
	private static final int REQUEST_CAMERA = 5;
	private static final int REQUEST_PICK_IMAGE = 6;
	private static final int REQUEST_CROP = 7;
	
	/**
	 * One scratch file is shared by camera capture, crop output and upload. Each step overwrites
	 * it, and onDestroy deletes it.
	 */
	private static final String AVATAR_FILE_NAME = "user_avatar.jpg";
	
	private FulfilInfoHandler handler;
	
	private Button backButton;
	private RelativeLayout avatarLayout;
	private ImageView avatarView;
	private Bitmap avatarBitmap;
	private TextView nickNameView;
	private TextView signatureView;
	private TextView genderView;
	private LinearLayout nickNameRow;
	private LinearLayout signatureRow;
	private LinearLayout birthdayRow;
	private LinearLayout genderRow;
	PhotoView zoomedPhotoView;

	ActionProcessButton submitButton;
	
	private PhotoViewAttacher photoAttacher;
	
	private SharedPreferences prefs;
	
	/**
	 * These start as today's date in onCreate and are replaced by the date picker's result.
	 * birthdayChosen decides whether submit sends a date at all.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	private boolean birthdayChosen;
	/**
	 * Stays 0 until the gender picker returns a value; it is also passed to the picker as the
	 * initial selection.
	 */
	private int gender;
	private String nickName;
	private String signature;
	/**
	 * Set only after applyAvatarFile has re-saved the cropped image; submit refuses to run while
	 * it is empty.
	 */
	private String avatarPath;
	private String genderLabel0;
	private String genderLabel1;
	private String genderLabel2;
	
	/**
	 * Package-private, so visible to other classes in this package; uploadAvatarIfReady sends only
	 * when dataReady and avatarReady are both true.
	 */
	boolean submitted = false;
	boolean dataReady = false;
	private boolean avatarReady = false;
	
	private int pendingCount;
	
	private int animDuration;

    /**
     * The zoom animation in flight, if any. Each zoom step cancels it before starting its own, so
     * two sets never drive the zoomed view at once.
     */
    Animator runningAnimator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fulfil_info);

        // Replies reach this activity through the handler wrapped in replyMessenger, which is set
        // up before binding.
        handler = new FulfilInfoHandler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(serviceConnection);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

		animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
		genderLabel0 = getResources().getString(R.string.secret);
		genderLabel1 = getResources().getString(R.string.female);
		genderLabel2 = getResources().getString(R.string.male);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		
		avatarLayout = (RelativeLayout) findViewById(R.id.avatar_layout);
		avatarLayout.setOnClickListener(this);
		
		avatarView = (ImageView) findViewById(R.id.user_avatar);
		avatarView.setOnClickListener(this);
		
		zoomedPhotoView = (PhotoView) findViewById(R.id.zoomed_image_view);
		
		nickNameView = (TextView) findViewById(R.id.nick_name);
		signatureView = (TextView) findViewById(R.id.signature);
		birthdayView = (TextView) findViewById(R.id.birthday);
		genderView = (TextView) findViewById(R.id.gender);
		
		nickNameRow = (LinearLayout) findViewById(R.id.nick_name_row);
		nickNameRow.setOnClickListener(this);
		
		signatureRow = (LinearLayout) findViewById(R.id.signature_row);
		signatureRow.setOnClickListener(this);
		
		birthdayRow = (LinearLayout) findViewById(R.id.birthday_row);
		birthdayRow.setOnClickListener(this);
		
		genderRow = (LinearLayout) findViewById(R.id.gender_row);
		genderRow.setOnClickListener(this);

		submitButton = (ActionProcessButton) findViewById(R.id.btn_confirm);
		submitButton.setOnClickListener(this);

		// The attacher gives the zoomed view pinch-zoom and reports taps to onViewTap, which zooms
		// back out.
		photoAttacher = new PhotoViewAttacher(zoomedPhotoView);
		photoAttacher.setOnViewTapListener(this);

		// Default birthday parts are today's date; they are used only as fallbacks when the picker
		// result lacks an extra.
		final Calendar c = Calendar.getInstance();
		birthYear = c.get(Calendar.YEAR);
		birthMonth = c.get(Calendar.MONTH);
		birthDay = c.get(Calendar.DAY_OF_MONTH);
    }
	
	@Override
    protected void onDestroy() {
        // Sends message 326 carrying a serialized GetVisActivPacket with ended set to false. This
        // happens ahead of super.onDestroy and the unbinding.
        GetVisActivPacket.Builder activityBuilder = new GetVisActivPacket.Builder();
        activityBuilder.ended = false;
        Bundle data = new Bundle();
        data.putByteArray("key_data", activityBuilder.build().toByteArray());
        sendMessage(326, data);
        
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_IDS);
        
        if(photoAttacher != null)
        	photoAttacher.cleanup();
        
        // The bitmap is released only if one was decoded and it has not already been recycled.
        if(avatarBitmap != null && !avatarBitmap.isRecycled())
        	avatarBitmap.recycle();
        
        // The scratch avatar file is deleted on its own thread, so file I/O stays off the UI
        // thread.
        File f = new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME);
		DeleteFileThread th = new DeleteFileThread(f);
		th.start();
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_CHANGE_AVATAR:
			if(resultCode == RESULT_OK) {
				// The chooser reports a mode: 0 opens the camera, 1 opens the image picker, and
				// any other value, including the -1 fallback, does nothing.
				int mode = data.getIntExtra("key_mode", -1);
				if(mode == 0) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					// The camera writes its photo straight into the scratch file, and the
					// REQUEST_CAMERA branch then crops that same file.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME)));
					startActivityForResult(intent, REQUEST_CAMERA); 
				} else if(mode == 1) {
					Intent intent = new Intent("android.intent.action.VIEW");
					intent.addCategory("android.intent.category.DEFAULT");
					intent.setClass(this, ImagePickerActivity.class);
					
					intent.putExtra("key_mode", 0);
					
					startActivityForResult(intent, REQUEST_PICK_IMAGE); 
				}
			}
			break;
		case REQUEST_CAMERA:
			if(resultCode == RESULT_OK) {
				File f = new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME);
				cropAvatar(Uri.fromFile(f));
			}
			break;
		case REQUEST_PICK_IMAGE:
			if(resultCode == RESULT_OK) {
				// A picker result code of 2 means the user asked for the camera from inside the
				// picker, so the camera is launched as in mode 0.
				int resultCode2 = data.getIntExtra("key_result_code", -1);
				if(resultCode2 == 2) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  
					intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME)));
					startActivityForResult(intent, REQUEST_CAMERA); 
				} else {
					// Otherwise the chosen image's uri is cropped; a missing image is ignored and
					// the avatar is left unchanged.
					Image img = (Image) data.getParcelableExtra("key_image");
					if(img != null) {
						cropAvatar(img.uri);
					}
				}
			}
			break;
		case REQUEST_CROP:
			if(resultCode == RESULT_OK) {
				// The crop result is written to the scratch file through the "output" extra, so
				// the result intent is only checked for null before the file is read.
				if(data != null) {
					applyAvatarFile();
				}
			}
			break;
		case REQUEST_NICK_NAME:
			if(resultCode == RESULT_OK) {
				String name = data.getStringExtra("key_text");
				// An empty name only restores the hint text. Any earlier nickName is kept, so
				// submit still sends it.
				if(TextUtils.isEmpty(name)) {
					nickNameView.setText(R.string.nick_name_hint);
				} else {
					nickName = name;
					nickNameView.setText(name);
				}
			}
			break;
		case REQUEST_SIGNATURE:
			if(resultCode == RESULT_OK) {
				String signString = data.getStringExtra("key_text");
				if(TextUtils.isEmpty(signString)) {
					signatureView.setText(R.string.signature_hint);
				} else {
					signature = signString;
					signatureView.setText(signString);
				}
			}
			break;
		case REQUEST_BIRTHDAY:
			if(resultCode == RESULT_OK) {
				// Each missing extra falls back to the currently stored part. Because
				// birthdayChosen is set on any OK result, the date is sent on submit from then on.
				int y = data.getIntExtra("key_year", birthYear);
				int m = data.getIntExtra("key_month", birthMonth);
				int d = data.getIntExtra("key_day", birthDay);
				// The date is shown unpadded exactly as received, e.g. 1990, 2, 7 gives
				// "1990-2-7", and is kept for submit.
				birthYear = y;
				birthMonth = m;
				birthDay = d;
				birthdayChosen = true;
				String birthdayString = "" + y + "-" + m + "-" + d;
				birthdayView.setText(birthdayString);
			}
			break;
		case REQUEST_GENDER:
			if(resultCode == RESULT_OK) {
				// A missing extra gives 2. A value outside 0 to 2 is still stored, but the label
				// keeps its previous text.
				int g = data.getIntExtra("key_gender", 2);
				gender = g;
				switch(gender) {
				case 0:
					genderView.setText(genderLabel0);
					break;
				case 1:
					genderView.setText(genderLabel1);
					break;
				case 2:
					genderView.setText(genderLabel2);
					break;

				}
			}
			break;
		}
	}
	
	/**
	 * Runs only when both flags are true, then clears avatarReady, so the same avatar is not sent
	 * again until applyAvatarFile marks a new one ready.
	 */
	final void uploadAvatarIfReady() {
		if(dataReady && avatarReady) {
			File file = new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME);
	    	Bundle data = new Bundle();
			data.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			data.putString("key_image", file.getAbsolutePath());
			data.putInt("key_image_type", 1);
			sendMessage(246, data);
			avatarReady = false;
		}
	}
	
	/**
	 * Requests a square 1:1 crop scaled to 320 by 320 in JPEG. With return-data false, the crop is
	 * written to the scratch file rather than returned in the intent. In the camera case the input
	 * uri is that same file, so the crop overwrites its own source.
	 */
	private final void cropAvatar(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");  
        intent.putExtra("crop", "true");  
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("scaleUpIfNeeded", true);//去黑边
        intent.putExtra("noFaceDetection", true);//取消人脸识别
        intent.putExtra("output", Uri.fromFile(new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME)));
        startActivityForResult(intent, REQUEST_CROP);
	}
	
	/**
	 * Decodes the cropped file, shows it in the thumbnail and the zoomed view, and re-compresses
	 * it at JPEG quality 90 into the same file. It then records avatarPath, marks the avatar ready
	 * and tries the upload. A missing file, a failed decode or a write error returns early,
	 * leaving avatarPath and avatarReady unchanged.
	 */
	private final void applyAvatarFile() {
		File file = new File(NumberUtils.getImageDir(this), AVATAR_FILE_NAME);
		if(file.exists() && file.isFile()) {
			Bitmap decoded = BitmapFactory.decodeFile(file.getAbsolutePath());
			if(decoded == null) {
				Logger.error("yq", "FulfillInfoActivity -> updateUserAvator, can not decode user_avatar.jpg");
				return;
			}
			avatarBitmap = decoded;
			// One drawable backs both the thumbnail and the zoomed view, so both show the same
			// bitmap.
			BitmapDrawable drawable = new BitmapDrawable(getResources(), avatarBitmap);
			avatarView.setImageDrawable(drawable);
			zoomedPhotoView.setImageDrawable(drawable);
			FileOutputStream fos = null;
			try {
		    	 fos = new FileOutputStream(file);
				 avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				 fos.flush();
				 fos.close();
		 	} catch (IOException e) {
		 		Logger.error("yq", "FulfillInfoActivity -> updateUserAvator, can not save user_avatar.jpg");
		 		return;
			} finally {
				if(fos != null) {
					try {
						fos.close();
					} catch (IOException ignored) {
					}
				}
			}
			avatarPath = file.getAbsolutePath();
			Logger.error("yq", "FulfillInfoActivity -> updateUserAvator, file="+avatarPath);
			avatarReady = true;
			
			uploadAvatarIfReady();
		} else
			Logger.error("yq", "FulfillInfoActivity -> updateUserAvator, can not find user_avatar.jpg");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.avatar_layout:
			// The chooser's answer comes back in onActivityResult under REQUEST_CHANGE_AVATAR.
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setFlags(0x20000000);
			intent.setClass(this, ChangeAvatarActivity.class);
			startActivityForResult(intent, REQUEST_CHANGE_AVATAR);
			break;
		case R.id.btn_confirm:

			// The avatar must have been applied and its file must still exist, or submit stops
			// with a hint. These checks run before the nick name check.
			if (TextUtils.isEmpty(avatarPath)) {
				Toast.makeText(this, R.string.avatar_hint, Toast.LENGTH_SHORT).show();
				return;
			}

			File file = new File(avatarPath);
			if(!file.exists() || !file.isFile()) {
				Toast.makeText(this, R.string.avatar_hint, Toast.LENGTH_SHORT).show();
				return;
			}
			
			//check if has nick name
			if(TextUtils.isEmpty(nickName)) {
				Toast.makeText(this, R.string.nick_name_hint, Toast.LENGTH_SHORT).show();
				return;
			}

			// The profile bundle always carries the user id, nick name and gender; the signature
			// and date are added only when set.
			Bundle data = new Bundle();
			data.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			data.putString("key_nick_name", nickName);

			if (!TextUtils.isEmpty(signature)) {
				data.putString("key_signature", signature);
			}

			data.putInt("key_gender", gender);
			// A chosen birthday goes out as local midnight in milliseconds; month is 1-based.
			if (birthdayChosen) {
				data.putLong("key_date", new GregorianCalendar(birthYear, birthMonth - 1, birthDay).getTimeInMillis());
			}
			
			// The profile goes out as message 209, followed by the avatar path as message 246 with
			// image type 1.
			sendMessage(209, data);
			
			Bundle data2 = new Bundle();

			data2.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			data2.putString("key_image", avatarPath);
			data2.putInt("key_image_type", 1);

			sendMessage(246, data2);

			// Disables the button and shows progress 50 while the replies are awaited; nothing
			// here re-enables it.
			if(submitButton != null) {
				if(submitButton.isEnabled())
					submitButton.setEnabled(false);
				submitButton.setProgress(50);
			}
			
			submitted = true;
			break;
		case R.id.back:
			finish();
			break;
		case R.id.user_avatar:
			zoomInAvatar(v);
			break;

		case R.id.nick_name_row:
			// The current nick name, if any, is passed as the editor's initial text.
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setFlags(0x20000000);
			intent.setClass(this, ChangeNickNameActivity.class);
			if(!TextUtils.isEmpty(nickName))
				intent.putExtra("key_text", nickName);
			startActivityForResult(intent, REQUEST_NICK_NAME);
			break;
		case R.id.signature_row:
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setFlags(0x20000000);
			intent.setClass(this, ChangeSignatureActivity.class);
			if(!TextUtils.isEmpty(signature))
				intent.putExtra("key_text", this.signature);
			startActivityForResult(intent, REQUEST_SIGNATURE);
			break;
		case R.id.birthday_row:
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setFlags(0x20000000);
			intent.setClass(this, DatePickerActivity.class);
			startActivityForResult(intent, REQUEST_BIRTHDAY);
			break;
		case R.id.gender_row:
			intent = new Intent("android.intent.action.VIEW");
			intent.addCategory("android.intent.category.DEFAULT");
			intent.setFlags(0x20000000);
			intent.setClass(this, GenderPickerActivity.class);
			// The current gender is passed so the picker opens on it.
			intent.putExtra("key_gender", gender);
			startActivityForResult(intent, REQUEST_GENDER);
			break;
		}
	}

	@Override
	public void onViewTap(View view, float x, float y) {
		zoomOutAvatar();
	}
	
	private final void zoomInAvatar(View thumbView) {
        // If there's an animation in progress, cancel it immediately and
        // proceed with this one.
        if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        // Calculate the starting and ending bounds for the zoomed-in image.
        thumbRect = new Rect();
        final Rect finalBounds = new Rect();
        final Point globalOffset = new Point();

        // The start bounds are the global visible rectangle of the thumbnail,
        // and the final bounds are the global visible rectangle of the container
        // view. Also set the container view's offset as the origin for the
        // bounds, since that's the origin for the positioning animation
        // properties (X, Y).
        thumbView.getGlobalVisibleRect(thumbRect);
        findViewById(R.id.container)
                .getGlobalVisibleRect(finalBounds, globalOffset);
        thumbRect.offset(-globalOffset.x, -globalOffset.y);
        finalBounds.offset(-globalOffset.x, -globalOffset.y);

        // Adjust the start bounds to be the same aspect ratio as the final
        // bounds using the "center crop" technique. This prevents undesirable
        // stretching during the animation. Also calculate the start scaling
        // factor (the end scaling factor is always 1.0).
        float startScale;
        // Example: a 1080 by 1920 container and a 200 by 200 thumbnail give 0.5625 against 1.0, so
        // the else branch runs. startScale is 200/1080, about 0.185. startHeight is 0.185 × 1920,
        // about 355.6, and deltaHeight is about 77.8, so a thumbnail top of 300 becomes 222 after
        // the int truncation in "-=".
        if ((float) finalBounds.width() / finalBounds.height()
                > (float) thumbRect.width() / thumbRect.height()) {
            // Extend start bounds horizontally
            startScale = (float) thumbRect.height() / finalBounds.height();
            float startWidth = startScale * finalBounds.width();
            float deltaWidth = (startWidth - thumbRect.width()) / 2;
            thumbRect.left -= deltaWidth;
            thumbRect.right += deltaWidth;
        } else {
            // Extend start bounds vertically
            startScale = (float) thumbRect.width() / finalBounds.width();
            float startHeight = startScale * finalBounds.height();
            float deltaHeight = (startHeight - thumbRect.height()) / 2;
            thumbRect.top -= deltaHeight;
            thumbRect.bottom += deltaHeight;
        }

        // Show the zoomed-in view. When the animation begins, it will
        // position the zoomed-in view in the place of the thumbnail.
        zoomedPhotoView.setVisibility(View.VISIBLE);

        // Set the pivot point for SCALE_X and SCALE_Y transformations
        // to the top-left corner of the zoomed-in view (the default
        // is the center of the view).
        zoomedPhotoView.setPivotX(0f);
        zoomedPhotoView.setPivotY(0f);

        // Construct and run the parallel animation of the four translation and
        // scale properties (X, Y, SCALE_X, and SCALE_Y).
        AnimatorSet set = new AnimatorSet();
        set
                .play(ObjectAnimator.ofFloat(zoomedPhotoView, View.X,
                        thumbRect.left, finalBounds.left))
                .with(ObjectAnimator.ofFloat(zoomedPhotoView, View.Y,
                        thumbRect.top, finalBounds.top))
                .with(ObjectAnimator.ofFloat(zoomedPhotoView, View.SCALE_X,
                        startScale, 1f))
                .with(ObjectAnimator.ofFloat(zoomedPhotoView,
                        View.SCALE_Y, startScale, 1f));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // The listener gets this set's lifecycle callbacks.
        set.addListener(new FulfilInfoAnimatorListener(this));
        set.start();
        runningAnimator = set;
            
        // zoomScale and thumbRect are kept so zoomOutAvatar can shrink back to the same start
        // bounds and scale.
        zoomScale = startScale;
    }
	
	/**
	 * Relies on thumbRect and zoomScale from the last zoomInAvatar call. It animates only to end
	 * values, starting from wherever the view currently is, so it also works after a cancelled
	 * zoom-in.
	 */
	private final void zoomOutAvatar() {
		if (runningAnimator != null) {
            runningAnimator.cancel();
        }

        // Animate the four positioning/sizing properties in parallel,
        // back to their original values.
        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(zoomedPhotoView, View.X, thumbRect.left))
                    .with(ObjectAnimator.ofFloat(zoomedPhotoView, View.Y,thumbRect.top))
                    .with(ObjectAnimator.ofFloat(zoomedPhotoView, View.SCALE_X, zoomScale))
                    .with(ObjectAnimator.ofFloat(zoomedPhotoView, View.SCALE_Y, zoomScale));
        set.setDuration(animDuration);
        set.setInterpolator(new DecelerateInterpolator());
        // A separate listener class handles the end of the zoom-out.
        set.addListener(new FulfilInfoHideAnimatorListener(this));
        set.start();
        runningAnimator = set;
	}
	
	private Rect thumbRect;
	private float zoomScale;

	private TextView birthdayView;
	
	/**
	 * A back key-up is always consumed. If the zoomed view is not GONE it zooms out; otherwise a
	 * hint toast is shown. Either way the back key never leaves this screen, and only the back
	 * button finishes it.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int action = event.getAction();
		int keyCode = event.getKeyCode();
		if (action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
			if(zoomedPhotoView != null && zoomedPhotoView.getVisibility() != View.GONE)
				zoomOutAvatar();
			else
				Toast.makeText(this, R.string.fulfil_info_hint, Toast.LENGTH_SHORT).show();
			return true;
		}
	    return super.dispatchKeyEvent(event);
	}
}
