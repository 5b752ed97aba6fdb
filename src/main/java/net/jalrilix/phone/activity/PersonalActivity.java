/*
 * Shows the signed-in user's profile (avatar, nickname, signature, gender and a date built from
 * the registration time) and lets each field be changed through child activities started for a
 * result. onActivityResult routes every request code: the avatar path runs from REQUEST_AVATAR to
 * camera or picker, then crop, then loadAvatar and uploadAvatar, all through one file in the
 * storage directory. Text and gender edits update their label and send message 209 through the
 * bound message service. Tapping the avatar zooms a full-screen PhotoView out of the thumbnail,
 * and back or a tap reverses it with the startRect and startScale saved by the zoom-in. onDestroy
 * unbinds, recycles the bitmap and deletes the avatar file on a separate thread.
 */
package net.jalrilix.phone.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.model.User;
import net.jalrilix.phone.task.DeleteFileThread;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.TimeUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class PersonalActivity extends BaseActivity implements View.OnClickListener, OnViewTapListener
{
	public static final String className = PersonalActivity.class.getCanonicalName();

	/**
	 * Request codes for startActivityForResult, matched in onActivityResult: 0 to 4 belong to the
	 * profile-field editors, 5 to 7 to the capture, pick and crop steps of the avatar chain.
	 */
	private static final int REQUEST_AVATAR = 0;
	private static final int REQUEST_NICK_NAME = 1;
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_RESERVED = 3;
	private static final int REQUEST_GENDER = 4;

	private static final int REQUEST_CAPTURE = 5;
	private static final int REQUEST_PICK_IMAGE = 6;
	private static final int REQUEST_CROP = 7;

	/**
	 * One working file is shared by the camera output, the crop output, loadAvatar, uploadAvatar
	 * and the deletion in onDestroy; each of them rebuilds the same path from the storage
	 * directory.
	 */
	private static final String AVATAR_FILE_NAME = "user_avatar.jpg";

	/**
	 * Message types registered on the service connection and unregistered in onDestroy; 209 and
	 * 246, the two types this activity sends, are among them.
	 */
	private static final int [] messageTypes =
	{
		101,
		209,
		211,
		246,
		248
	};

	private PersonalHandler serviceHandler;

	private SharedPreferences preferences;

	private PhotoViewAttacher photoAttacher;

	PhotoView photoView;

	/**
	 * Running zoom animation, or null; its own end and cancel listeners clear it, so the next zoom
	 * only cancels something still in flight.
	 */
	Animator currentAnimator;
	/**
	 * Saved by zoomInFromView and read by zoomOutToView to shrink back onto the thumbnail, so a
	 * zoom-out needs an earlier zoom-in to have set startRect.
	 */
	private float startScale;
	private Rect startRect;
	private int animDuration;

	private ImageButton backButton;

	private RelativeLayout avatarLayout;
	private ImageView avatarView;
	private Button passwordButton;
	private Button qrCodeButton;
	private TextView nickNameText;
	private TextView signatureText;
	private TextView genderText;
	private TextView birthdayText;
	private LinearLayout nickNameLayout;
	private LinearLayout signatureLayout;
	private LinearLayout genderLayout;

	/**
	 * Filled with today's date in onCreate.
	 */
	private int year;
	private int month;
	private int day;

	private String genderUnknown;
	private String genderMale;
	private String genderFemale;

	private Bitmap avatarBitmap;

	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, className, messageTypes);

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Runs after a successful crop: decodes the cropped file, shows it in both the thumbnail and
	 * the full-screen view, re-encodes it as JPEG at quality 90 over the same file, then marks it
	 * saved and tries the upload. If opening or writing the file fails it returns before
	 * avatarSaved is set, so no upload starts.
	 */
	private final void loadAvatar()
	{
		File outputFile = new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME);
		if ( outputFile.exists() && outputFile.isFile() )
		{
			avatarBitmap = BitmapFactory.decodeFile(outputFile.getAbsolutePath());

			BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), avatarBitmap);

			avatarView.setImageDrawable(bitmapDrawable);
			photoView.setImageDrawable(bitmapDrawable);

			// Declared outside the try so the finally block can close it on every path.
			FileOutputStream output = null;

			try
			{
				output = new FileOutputStream(outputFile);
				avatarBitmap.compress(Bitmap.CompressFormat.JPEG, 90, output);
				output.flush();
			}
			catch (FileNotFoundException notFound)
			{
				Logger.error("yq", "can not save " + AVATAR_FILE_NAME);
				return;
			}
			catch (IOException e)
			{
				Logger.error("yq", "can not save " + AVATAR_FILE_NAME);
				return;
			}
			finally
			{
				if (output != null)
				{
					try
					{
						output.close();
					}
					catch (IOException e)
					{
						// nothing to do
					}
				}
			}

			// Reached only after the write succeeded.
			avatarSaved = true;

			uploadAvatar();

		}
		else
		{
			Logger.error("yq", "can not find " + AVATAR_FILE_NAME);
		}
	}

	/**
	 * Asks the system crop activity for a square 1:1 image scaled to 320 by 320 JPEG, written to
	 * the avatar file instead of returned in the intent (return-data is false), so loadAvatar has
	 * to read the result back from disk. After a camera capture the source and the output are the
	 * same file.
	 */
	private final void cropAvatar(final Uri source)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 320);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("scaleUpIfNeeded", true);
		intent.putExtra("noFaceDetection", true);

		File outputFile = new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME);
		Uri outputUri = Uri.fromFile(outputFile);

		intent.putExtra("output", outputUri);

		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * Measures the thumbnail and the main container in container coordinates, then widens
	 * startRect to the container's aspect ratio so that scaling from a top-left pivot keeps
	 * proportions. Example: a 1080 by 1920 container (ratio 0.5625) and a 200 by 200 thumbnail
	 * (ratio 1) take the else branch: startScale = 200/1080 ≈ 0.185, startHeight ≈ 355.6,
	 * deltaHeight ≈ 77.8, so startRect grows about 78 px above and below.
	 */
	private final void zoomInFromView(View thumbView)
	{
		// Cancelling first means two animator sets never drive the same properties. The cancel
		// listener of a zoom-out sets the view GONE, which is why making it VISIBLE further down
		// must come after this.
		if (currentAnimator != null)
		{
			currentAnimator.cancel();
		}

		startRect = new Rect();
		Rect finalRect= new Rect();
		Point globalOffset = new Point();

		thumbView.getGlobalVisibleRect(startRect);
		findViewById(R.id.main_container).getGlobalVisibleRect(finalRect, globalOffset);

		// Subtracting the container's global offset makes both rectangles relative to the
		// container's origin.
		startRect.offset(-globalOffset.x, -globalOffset.y);
		finalRect.offset(-globalOffset.x, -globalOffset.y);

		// This local shadows the field; its value is copied into the field at the end for
		// zoomOutToView.
		float startScale;
		if ( (float)finalRect.width() / finalRect.height() > (float) startRect.width()/startRect.height() )
		{
			startScale = (float) startRect.height() / finalRect.height();
			float startWidth = startScale * finalRect.width();
			float deltaWidth = (startWidth - startRect.width()) / 2;
			startRect.left -= deltaWidth;
			startRect.right += deltaWidth;
		}
		else
		{
			startScale = (float) startRect.width() / finalRect.width();
			float startHeight = startScale * finalRect.height();
			float deltaHeight = (startHeight - startRect.height()) / 2;
			startRect.top -= deltaHeight;
			startRect.bottom += deltaHeight;
		}

		photoView.setVisibility(View.VISIBLE);

		// With the pivot at the top-left, animating X, Y and scale together maps the view's
		// top-left corner onto startRect's corner at every frame.
		photoView.setPivotX(0f);
		photoView.setPivotY(0f);

		AnimatorSet set = new AnimatorSet();
		set.play(ObjectAnimator.ofFloat(photoView, View.X, startRect.left, finalRect.left))
				.with(ObjectAnimator.ofFloat(photoView, View.Y, startRect.top, finalRect.top))
				.with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale, 1f))
				.with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale, 1f));
		set.setDuration(animDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				currentAnimator = null;
			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				currentAnimator = null;
			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
		set.start();
		currentAnimator = set;

		this.startScale = startScale;

	}

	/**
	 * uploadAvatar sends only while both flags are true; avatarSaved is set by loadAvatar and
	 * cleared after each send, so one saved file is uploaded once.
	 */
	boolean avatarReady = false;
	private boolean avatarSaved = false;

	/**
	 * Sends message 246 carrying the online user id, the absolute path of the avatar file and
	 * image type 1.
	 */
	final void uploadAvatar()
	{
		if (avatarReady && avatarSaved)
		{
			File avatarFile = new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME);

			Bundle params = new Bundle();
			params.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			params.putString("key_image", avatarFile.getAbsolutePath());
			params.putInt("key_image_type", 1);

			sendMessage(246, params);

			avatarSaved = false;
		}
	}

	/**
	 * Animates from the current position and scale back to the values saved by zoomInFromView. The
	 * view is set GONE on both end and cancel, so an interrupted zoom-out never leaves it
	 * half-scaled on screen.
	 */
	private final void zoomOutToView()
	{
		if (currentAnimator != null)
		{
			currentAnimator.cancel();
		}

		AnimatorSet set = new AnimatorSet();
		// Each ofFloat here takes a single target value, so the animation starts from the
		// property's current value.
		set.play(ObjectAnimator.ofFloat(photoView, View.X, startRect.left)).with(ObjectAnimator.ofFloat(photoView, View.Y, startRect.top)).with(ObjectAnimator.ofFloat(photoView, View.SCALE_X, startScale)).with(ObjectAnimator.ofFloat(photoView, View.SCALE_Y, startScale));
		set.setDuration(animDuration);
		set.setInterpolator(new DecelerateInterpolator());
		set.addListener(new Animator.AnimatorListener()
		{
			@Override
			public void onAnimationEnd(Animator animation)
			{
				photoView.setVisibility(View.GONE);
				currentAnimator = null;

			}

			@Override
			public void onAnimationCancel(Animator animation)
			{
				photoView.setVisibility(View.GONE);
				currentAnimator = null;
			}

			@Override
			public void onAnimationStart(Animator animation)
			{

			}

			@Override
			public void onAnimationRepeat(Animator animation)
			{

			}
		});
		set.start();
		currentAnimator = set;
	}

	/**
	 * Acts only on key-up. While the photo view is showing, back zooms out and the event is
	 * consumed (result stays true) instead of reaching the default handling; every other key and
	 * action goes to the superclass.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		boolean result = true;
		int eventAction = event.getAction();
		int keyCode = event.getKeyCode();

		if (eventAction == KeyEvent.ACTION_UP)
		{
			switch (keyCode)
			{
				case KeyEvent.KEYCODE_BACK:
					if ( photoView != null && photoView.getVisibility() != View.GONE )
					{
						zoomOutToView();
					}
					else
					{
						result = super.dispatchKeyEvent(event);
					}
					break;
				default:
					result = super.dispatchKeyEvent(event);
					break;
			}
		}
		else
		{
			result = super.dispatchKeyEvent(event);
		}

		return result;
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			case REQUEST_AVATAR:
				if (resultCode == Activity.RESULT_OK)
				{
					// ChangeAvatarActivity reports 0 for a new photo and 1 for picking an image;
					// any other mode, including the -1 default, does nothing.
					int mode = data.getIntExtra("key_mode", -1);

					Intent withIntent;

					switch (mode)
					{
						// take a new photo
						case 0:
							withIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

							// The camera writes the full image straight into the avatar file,
							// which REQUEST_CAPTURE then hands to the crop step as its source.
							withIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME)));

							startActivityForResult(withIntent, REQUEST_CAPTURE);

							break;

						// pick an existing image
						case 1:
							withIntent = new Intent(Intent.ACTION_VIEW);
							withIntent.addCategory(Intent.CATEGORY_DEFAULT);

							withIntent.setClass(this, ImagePickerActivity.class);
							withIntent.putExtra("key_mode", 0);

							startActivityForResult(withIntent, REQUEST_PICK_IMAGE);

							break;
					}
				}
				break;
			case REQUEST_CAPTURE:
				if (resultCode == Activity.RESULT_OK)
				{
					cropAvatar(Uri.fromFile(new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME)));
				}
				break;
			case REQUEST_PICK_IMAGE:
				if (resultCode == RESULT_OK)
				{
					// A result code of 2 means the picker asked for the camera, so the capture
					// path runs from here too; otherwise a null Image means nothing was chosen and
					// no crop starts.
					int result = data.getIntExtra("key_result_code", -1);

					if ( result == 2)
					{
						// goto camera
						Intent withIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						withIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME)));

						startActivityForResult(withIntent, REQUEST_CAPTURE);
					}
					else
					{
						// handle selected images
						Image picture = (Image) data.getParcelableExtra("key_image");

						if (picture != null)
						{
							cropAvatar(picture.uri);
						}
					}
				}
				break;
			case REQUEST_CROP:
				// The cropped image itself is read from the avatar file, not from this intent.
				if (resultCode == RESULT_OK && data != null)
				{
					loadAvatar();
				}
				break;
			case REQUEST_NICK_NAME:
				if (resultCode == Activity.RESULT_OK)
				{
					String nickName = data.getStringExtra("key_text");
					// An empty result changes neither the label nor the server copy.
					if (!TextUtils.isEmpty(nickName))
					{
						nickNameText.setText(nickName);

						Bundle params = new Bundle();
						params.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
						params.putString("key_nick_name", nickName);

						// Nickname and signature both go out as 209, told apart only by their
						// bundle key.
						sendMessage(209, params);
					}
				}
				break;
			case REQUEST_SIGNATURE:
				if (resultCode == Activity.RESULT_OK)
				{
					String signature = data.getStringExtra("key_text");
					if (!TextUtils.isEmpty(signature))
					{
						signatureText.setText(signature);

						Bundle params = new Bundle();
						params.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
						params.putString("key_signature", signature);

						sendMessage(209, params);
					}
				}
				break;
			case REQUEST_GENDER:
				if (resultCode == Activity.RESULT_OK)
				{
					// A missing extra falls back to 0. Values 0, 1 and 2 map to unknown, female
					// and male; any other value leaves the label as it was but is still sent.
					int gender = data.getIntExtra("key_gender", 0);

					switch (gender)
					{
						case 0:
							genderText.setText(genderUnknown);
							break;
						case 1:
							genderText.setText(genderFemale);
							break;
						case 2:
							genderText.setText(genderMale);
							break;
					}

					Bundle params = new Bundle();
					params.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
					params.putInt("key_gender", gender);

					sendMessage(209, params);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Every profile action checks the online state first and, when offline, closes this screen and
	 * opens LoginActivity. A click on the avatar image itself zooms without that check.
	 */
	public void onClick(View target)
	{
		switch (target.getId())
		{
			case R.id.back_button:
				finish();
				break;
			case R.id.avatar_layout:
				if ( DataCache.getInstance(this).isOnline() )
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, ChangeAvatarActivity.class);
					startActivityForResult(intent, REQUEST_AVATAR);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.nick_name_layout:
				if ( DataCache.getInstance(this).isOnline() )
				{
					String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
					User user = DataCache.getInstance(this).getUser(onlineUserId);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, ChangeNickNameActivity.class);
					intent.putExtra("key_text", user.nickName);
					startActivityForResult(intent, REQUEST_NICK_NAME);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.signature_layout:
				if ( DataCache.getInstance(this).isOnline() )
				{
					String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
					User user = DataCache.getInstance(this).getUser(onlineUserId);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, ChangeSignatureActivity.class);
					intent.putExtra("key_text", user.signature);
					startActivityForResult(intent, REQUEST_SIGNATURE);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.gender_layout:
				if ( DataCache.getInstance(this).isOnline() )
				{
					String onlineUserId = DataCache.getInstance(this).getOnlineUserId();
					User user = DataCache.getInstance(this).getUser(onlineUserId);

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, GenderPickerActivity.class);
					intent.putExtra("key_gender", user.gender);
					startActivityForResult(intent, REQUEST_GENDER);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.password_button:
				if ( DataCache.getInstance(this).isOnline() )
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, ChangePasswordActivity.class);
					startActivity(intent);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.qr_code_button:
				if ( DataCache.getInstance(this).isOnline() )
				{
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, QrCodeActivity.class);
					startActivity(intent);
				}
				else
				{
					finish();

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.avatar:
				zoomInFromView(target);
				break;
		}
	}

	/**
	 * The handler and reply messenger are created before bindMessageService, so replies have a
	 * target by the time the service is connected.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_personal);

		serviceHandler = new PersonalHandler(this);

		replyMessenger = new Messenger(serviceHandler);

		bindMessageService(serviceConnection);

		preferences = PreferenceManager.getDefaultSharedPreferences(this);

		// The platform's short animation time is used for both zoom directions.
		animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);

		genderUnknown = getResources().getString(R.string.gender_unknown);
		genderMale = getResources().getString(R.string.gender_male);
		genderFemale = getResources().getString(R.string.gender_female);

		backButton = (ImageButton)findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		avatarLayout = (RelativeLayout)findViewById(R.id.avatar_layout);
		avatarLayout.setOnClickListener(this);
		avatarView = (ImageView)findViewById(R.id.avatar);
		avatarView.setOnClickListener(this);
		photoView = (PhotoView)findViewById(R.id.photo_view);

		passwordButton = (Button)findViewById(R.id.password_button);
		passwordButton.setOnClickListener(this);

		qrCodeButton = (Button)findViewById(R.id.qr_code_button);
		qrCodeButton.setOnClickListener(this);

		nickNameText = (TextView)findViewById(R.id.nick_name_text);

		signatureText = (TextView)findViewById(R.id.signature_text);

		genderText = (TextView)findViewById(R.id.gender_text);

		birthdayText = (TextView)findViewById(R.id.birthday_text);

		nickNameLayout = (LinearLayout)findViewById(R.id.nick_name_layout);
		nickNameLayout.setOnClickListener(this);

		signatureLayout = (LinearLayout)findViewById(R.id.signature_layout);
		signatureLayout.setOnClickListener(this);

		genderLayout = (LinearLayout)findViewById(R.id.gender_layout);
		genderLayout.setOnClickListener(this);

		// A tap on the enlarged photo reaches onViewTap and zooms back out.
		photoAttacher = new PhotoViewAttacher(photoView);
		photoAttacher.setOnViewTapListener(this);

		Calendar now = Calendar.getInstance();
		year = now.get(Calendar.YEAR);
		month = now.get(Calendar.MONTH);
		day = now.get(Calendar.DAY_OF_MONTH);

		String onlineUserId = DataCache.getInstance(this).getOnlineUserId();

		// Labels are filled only when a user id and a cached user exist; otherwise the layout's
		// defaults stay.
		if ( onlineUserId != null )
		{
			User user = DataCache.getInstance(this).getUser(onlineUserId);
			if ( user != null )
			{
				if ( !TextUtils.isEmpty(user.avatar) )
				{
					imageLoader.displayImage(user.avatar, avatarView);
					imageLoader.displayImage(user.avatar, photoView);
				}

				if ( TextUtils.isEmpty(user.nickName) )
				{
					nickNameText.setText(R.string.unknown_nickname);
				}
				else
				{
					nickNameText.setText(user.nickName);
				}

				if ( TextUtils.isEmpty(user.signature) )
				{
					signatureText.setText(R.string.default_signature);
				}
				else
				{
					signatureText.setText(user.signature);
				}

				switch (user.gender)
				{
					case 0:
						genderText.setText(genderUnknown);
						break;
					case 1:
						genderText.setText(genderFemale);
						break;
					case 2:
						genderText.setText(genderMale);
						break;
				}

				// registerTime is in seconds; the long literal makes the product long, so
				// 1,700,000,000 s becomes 1,700,000,000,000 ms without int overflow.
				birthdayText.setText(TimeUtils.formatDate( 1000L * user.registerTime));
			}
		}
	}

	/**
	 * Deleting the avatar file on its own thread keeps file I/O off the main thread while the
	 * activity is torn down.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		unregisterAndUnbind(serviceConnection, className, messageTypes);

		if (photoAttacher != null)
		{
			photoAttacher.cleanup();
		}

		if ( avatarBitmap != null && !avatarBitmap.isRecycled() )
		{
			avatarBitmap.recycle();
		}

		DeleteFileThread deleteFileThread = new DeleteFileThread(new File(NumberUtils.getStorageDirectory(this), AVATAR_FILE_NAME));

		deleteFileThread.start();

	}

	/**
	 * Tapping the full-screen photo has the same effect as back while it is showing.
	 */
	@Override
	public void onViewTap(View view, float x, float y)
	{
		zoomOutToView();
	}
}
