/*
 * Lets the user edit an existing trip activity and its picture, then save or delete it through the
 * bound message service. onCreate needs a key_id extra; it binds the service with a reply
 * messenger and sends every control's clicks to onClick, while refreshViews copies activityBuilder
 * into the views. Each field control opens a picker with startActivityForResult, and
 * onActivityResult writes the returned value to its TextView and to activityBuilder, which
 * saveTrip and the create flow later serialize. New pictures pass through one file,
 * trip_picture.jpg, where updatePicture copies, compresses and uploads them.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Messenger;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import net.jalrilix.phone.model.ActivityRecord;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.DensityUtil;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;
import net.jalrilix.phone.util.ObjectTypeMapper;
import net.jalrilix.phone.util.TimeUtils;
import net.jalrilix.phone.view.YiQiImageView;
import net.jalrilix.yactivity.protocol.Activity;
import net.jalrilix.yactivity.protocol.DeleteActiv1Packet;
import net.jalrilix.yactivity.protocol.Location;
import net.jalrilix.yactivity.protocol.Trip;

import org.apache.commons.compress.utils.IOUtils;

public class TripManageActivity
	extends BaseFragmentActivity
	implements View.OnClickListener {
	
	/**
	 * Upper bound on the title shown in titleEdit; refreshViews cuts longer titles to this many
	 * characters.
	 */
	private static final int MAX_TITLE_LENGTH = 100;
	
	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
	 * must stay distinct.
	 */
	private final static int REQUEST_DISMISS = 0;
	private final static int REQUEST_CHOOSE_PICTURE = 1;
	private final static int REQUEST_PERSON_NUMBER = 2;
	private final static int REQUEST_MEET_LOCATION = 3;
	private final static int REQUEST_LOCATION = 4;
	private final static int REQUEST_ESTIMATE = 5;
	private final static int REQUEST_DATE = 7;
	private final static int REQUEST_DURATION = 8;
	private final static int REQUEST_CREATE_TRIP = 9;
	private final static int REQUEST_CAPTURE_PICTURE = 11;
	private final static int REQUEST_PICK_IMAGE = 12;
	
	/**
	 * One shared file in the picture directory: the camera writes into it, updatePicture copies
	 * other images into it and then overwrites it with the compressed bytes, so each new picture
	 * replaces the last.
	 */
	private final static String TRIP_PICTURE_FILE_NAME = "trip_picture.jpg";
	
	public static final String CLASS_NAME = TripManageActivity.class.getCanonicalName();
	
	/**
	 * The same array goes to the service connection and to unregisterAndUnbind in onDestroy, so
	 * the set of types registered is the set later removed.
	 */
	private static final int[] MESSAGE_TYPES = {
		101,
		324,
		323,
		328,
		337,
		332,
	};
	
	/**
	 * Created with the field, so onCreate can bind with it and onDestroy can unbind the same
	 * object.
	 */
	private final ServiceConnection serviceConnection =
		new BaseFragmentActivityServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	
	private String pendingText;
	
	private ImageButton backButton;
	private Button submitButton;
	private Button dismissButton;
	private EditText titleEdit;
	private YiQiImageView pictureView;
	private LinearLayout dateLayout;
	private TextView dateText;
	private LinearLayout durationLayout;
	private TextView durationText;
	private LinearLayout locationLayout;
	private TextView locationText;
	private LinearLayout meetLocationLayout;
	private TextView meetLocationText;
	private LinearLayout personLayout;
	private TextView personText;
	private LinearLayout estimateLayout;
	private TextView estimateText;
	private LinearLayout tripListLayout;
	private Button createButton;
	
	/**
	 * Looked up in onCreate from R.id.container_stub.
	 */
	ViewStub stub;
	LinearLayout container;
	
	private InputMethodManager inputMethodManager;
	
	private TripManageHandler messageHandler;
	
	private String personCountFormat;
	private String estimateFormat;
	
	private Animation shakeAnimation;
	
	/**
	 * Read from the key_id extra; when it is empty, onCreate closes the screen before any view or
	 * service is set up.
	 */
	String tripId;
	
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	
	private TripManageLoadTask loadTask;
	/**
	 * Supplies the actid for the delete packet, so a delete confirmed before this is set cannot
	 * build its packet.
	 */
	ActivityRecord tripRecord = null;
	/**
	 * Holds every edited field; picker results write into it and it is serialized whole when
	 * saving or creating.
	 */
	Activity.Builder activityBuilder = null;
	
	/**
	 * Inflates one trip row with no parent and appends it to tripListLayout, showing only the
	 * title, image and content the trip has.
	 */
	private final View addTripView(final Trip trip) {
		Logger.debug("yq", "TripManageActivity -> createTripView, trip => " + trip);
		
		final Resources resources = getResources();
		final View tripView = getLayoutInflater().inflate(R.layout.trip_view2, null);
		
		if (trip.title != null) {
			((TextView)tripView.findViewById(R.id.tripTitle)).setText(trip.title);
		}
		
		// The image URL asks for an 80dp square at the current density with 100 as the last
		// argument to buildResizedUrl.
		if (trip.image != null) {
			final String imageUrl = ImageUtils.buildResizedUrl(
				trip.image, DensityUtil.dpToPx(resources, 80f), DensityUtil.dpToPx(resources, 80f), 100);
			final ImageView imageView = (ImageView)tripView.findViewById(R.id.tripImage);
			imageLoader.displayImage(imageUrl, imageView);
		} else {
			// INVISIBLE rather than GONE keeps the image's space, so rows without a picture keep
			// the same layout as rows with one.
			tripView.findViewById(R.id.tripImage).setVisibility(View.INVISIBLE);
		}
		
		if (trip.content != null) {
			final TextView contentView = (TextView)tripView.findViewById(R.id.tripContent);
			contentView.setText(trip.content);
		}
		
		tripListLayout.addView(tripView);
		
		return tripView;
	}
	
	/**
	 * An AsyncTask can execute only once, so a fresh TripManageLoadTask is built on every reload. Any
	 * unfinished one is cancelled first so two loads do not overlap.
	 */
	final void reloadTrip() {
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		loadTask = new TripManageLoadTask(this);
		loadTask.execute();
	}
	
	/**
	 * Brings the chosen image into trip_picture.jpg, compresses it in place, sends it for upload,
	 * and shows a preview sized for the 180dp picture view.
	 */
	private final void updatePicture(Uri imageUri) {
		Bitmap image = null;
		
		try {
			Logger.debug("yq", "TripManageActivity -> updatePicture, uri=" + imageUri);
			final File directory = NumberUtils.getPictureDirectory(this);
			final File pictureFile = new File(directory, TRIP_PICTURE_FILE_NAME);
			// A camera shot already sits in pictureFile, so its path matches and the copy is
			// skipped; images from elsewhere are read through the content resolver and copied over
			// the file.
			if (!pictureFile.getAbsolutePath().equals(imageUri.getPath())) {
				/* the image is not in pictureFile yet, so copy it there */
				final FileOutputStream pictureFileOutStream = new FileOutputStream(pictureFile);
				try {
					final InputStream imageInputStream = getContentResolver().openInputStream(imageUri);
					try {
						IOUtils.copy(imageInputStream, pictureFileOutStream);
					} finally {
						imageInputStream.close();
					}
				} finally {
					pictureFileOutStream.close();
				}
			}
			
			/* compress the image */
			final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			// decodeAndCompress returns null when it yields no bitmap; then nothing is saved,
			// uploaded or shown.
			image = ImageUtils.decodeAndCompress(pictureFile.getAbsolutePath(), outputStream);
			if (image != null) {
				/* save image file */
				final FileOutputStream pictureFileOutStream = new FileOutputStream(pictureFile);
				try {
					pictureFileOutStream.write(outputStream.toByteArray());
				} finally {
					pictureFileOutStream.close();
				}
				
				Logger.debug("yq", "TripManageActivity -> updatePicture, save image to " + pictureFile.getAbsolutePath());
				
				/* upload the image */
				final Bundle args = new Bundle();
				args.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
				args.putString("key_image", pictureFile.getAbsolutePath());
				args.putInt("key_image_type", 324);
				sendMessage(246, args);
			}
		} catch (final FileNotFoundException ex) {
			Logger.error("yq", "can not open file trip_picture.jpg", ex);
		} catch (final IOException ex) {
			Logger.error("yq", "can not save image file", ex);
		}
		
		if (image != null) {
			// Only when ImageUtils.getScale returns more than 1 for a 180dp square target is the
			// bitmap cut to a centered 180dp thumbnail; otherwise it is shown as decoded.
			final int tailoredSize = DensityUtil.dpToPx(getResources(), 180f);
			final Bitmap tailoredBitmap;
			if (ImageUtils.getScale(image.getWidth(), image.getHeight(),
					tailoredSize, tailoredSize) > 1) {
				tailoredBitmap = ThumbnailUtils.extractThumbnail(
					image, tailoredSize, tailoredSize);
				pictureView.setImageBitmap(tailoredBitmap);
			} else {
				pictureView.setImageBitmap(image);
			}
		}
	}
	
	/**
	 * Copies activityBuilder into the form; activityBuilder must be set before this runs, and only
	 * fields that are non-null overwrite their text.
	 */
	final void refreshViews() {
		final Resources resources = getResources();
		String activityTitle;
		activityTitle = this.activityBuilder.title;
		if (!TextUtils.isEmpty(activityTitle)) {
			int index = activityTitle.length();
			// For a 130-character title only the first 100 characters are shown and the cursor
			// goes to 100; shorter titles put the cursor at their end.
			if (index > MAX_TITLE_LENGTH) {
				titleEdit.setText(activityTitle.substring(0, MAX_TITLE_LENGTH));
				index = MAX_TITLE_LENGTH;
			} else {
				titleEdit.setText(activityTitle);
			}
			titleEdit.setSelection(index);
		}
		// The picture URL asks for a 210dp square crop, so the server image fits the picture view.
		final String imageUrl = ImageUtils.buildCroppedUrl(this.activityBuilder.image,
			DensityUtil.dpToPx(resources, 210f), DensityUtil.dpToPx(resources, 210f), 100);
		imageLoader.displayImage(imageUrl, pictureView);
		if (this.activityBuilder.act_t != null) {
			// act_t holds seconds; the long literal keeps the product in long arithmetic when
			// turning it into milliseconds for formatDate.
			dateText.setText(TimeUtils.formatDate(this.activityBuilder.act_t * 1000l));
		}
		if (this.activityBuilder.duration != null) {
			durationText.setText(TimeUtils.formatDuration(this.activityBuilder.duration));
		}
		if (this.activityBuilder.location != null && this.activityBuilder.location.size() > 0) {
			// Only the first location in the list is shown and edited on this screen.
			locationText.setText(this.activityBuilder.location.get(0).location);
		}
		if (this.activityBuilder.meetLoc != null) {
			meetLocationText.setText(this.activityBuilder.meetLoc.location);
		}
		if (this.activityBuilder.person_u != null) {
			personText.setText(Integer.toString(this.activityBuilder.person_u));
		}
		if (this.activityBuilder.estimate != null) {
			estimateText.setText(Integer.toString(this.activityBuilder.estimate.intValue()));
		}
		if (this.activityBuilder.trip != null && this.activityBuilder.trip.size() > 0) {
			// Each call appends a view per trip to tripListLayout through addTripView.
			for (final Trip trip : this.activityBuilder.trip) {
				addTripView(trip);
			}
		}
	}
	
	/**
	 * Checks the title first, then the picture, shaking the field that is missing; the trimmed
	 * title is stored in the builder even when the picture check then fails.
	 */
	private final void saveTrip() {
		final String activityTitle = titleEdit.getText().toString().trim();
		if (TextUtils.isEmpty(activityTitle)) {
			Toast.makeText(this, R.string.prompt_empty_title, Toast.LENGTH_SHORT).show();
			titleEdit.startAnimation(shakeAnimation);
		} else {
			activityBuilder.title = activityTitle;
			if (activityBuilder.image == null) {
				Toast.makeText(this, R.string.prompt_empty_picture, Toast.LENGTH_SHORT).show();
				pictureView.startAnimation(shakeAnimation);
			} else {
				final Bundle args = new Bundle();
				// The whole activity is serialized and sent as message 328 under key_data.
				args.putByteArray(
					"key_data", activityBuilder.build().toByteArray());
				sendMessage(328, args);
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode){ 
		// DismissActivity returned OK, so a delete packet carrying the loaded activity's actid is
		// sent as message 332.
		case REQUEST_DISMISS:
			if (resultCode == RESULT_OK) {
				final Bundle args = new Bundle();
				final DeleteActiv1Packet.Builder packet = new DeleteActiv1Packet.Builder();
				packet.actid = tripRecord.activity.actid;
				args.putByteArray("key_data", packet.build().toByteArray());
				sendMessage(332, args);
			}
			break;
		case REQUEST_CHOOSE_PICTURE:
			if (resultCode == RESULT_OK) {
				// key_mode 0 means capture with the camera, 1 means pick from ImagePickerActivity;
				// any other value does nothing.
				final int resultCode2 = intent.getIntExtra("key_mode", -1);
				if (resultCode2 == 0) {
					/* take a new picture with the camera */
					final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					final File directory = NumberUtils.getPictureDirectory(this);
					final File pictureFile = new File(directory, TRIP_PICTURE_FILE_NAME);
					final Uri uri = Uri.fromFile(pictureFile);
					// EXTRA_OUTPUT makes the camera write straight into trip_picture.jpg, which
					// REQUEST_CAPTURE_PICTURE then reads.
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(cameraIntent, REQUEST_CAPTURE_PICTURE);
				} else if (resultCode2 == 1) {
					/* pick an existing picture */
					final Intent pickIntent = new Intent(Intent.ACTION_VIEW);
					pickIntent.addCategory(Intent.CATEGORY_DEFAULT);
					pickIntent.setClass(this, ImagePickerActivity.class);
					pickIntent.putExtra("key_mode", 0);
					startActivityForResult(pickIntent, REQUEST_PICK_IMAGE);
				}
			}
			break;
		case REQUEST_PERSON_NUMBER:
			if (resultCode == RESULT_OK) {
				// -1 marks a result with no number, which leaves the text and builder unchanged.
				final int numberOfPerson = intent.getIntExtra("key_number", -1);
				if (numberOfPerson != -1) {
					personText.setText(String.format(personCountFormat, numberOfPerson));
					activityBuilder.person_u = numberOfPerson;
				}
			}
			break;
		case REQUEST_DATE:
			if (resultCode == RESULT_OK) {
				// Falls back to the current act_t in milliseconds when the extra is absent; the
				// result is stored back in seconds.
				final long milliseconds = intent.getLongExtra("key_date", activityBuilder.act_t * 1000l);
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(milliseconds);
				dateText.setText(TimeUtils.formatDate(calendar.getTimeInMillis()));
				activityBuilder.act_t = milliseconds / 1000l;
				// end_t is kept as act_t plus duration whenever both exist, so changing either the
				// date or the duration refreshes it.
				if (activityBuilder.duration != null) {
					activityBuilder.end_t = activityBuilder.act_t + activityBuilder.duration;
				}
			}
			break;
		case REQUEST_DURATION:
			if (resultCode == RESULT_OK) {
				int day = intent.getIntExtra("key_day", 1);
				int hour = intent.getIntExtra("key_hour", 0);
				// Duration is in seconds, defaulting to 1 day and 0 hours; for example 2 days and
				// 5 hours give 172800 + 18000 = 190800.
				int duration = day * 24 * 3600 + hour * 3600;
				durationText.setText(TimeUtils.formatDuration(duration));
				activityBuilder.duration = duration;
				if (activityBuilder.act_t != null) {
					activityBuilder.end_t = activityBuilder.act_t + duration;
				}
			}
			break;
		case REQUEST_LOCATION:
			if (resultCode == RESULT_OK && intent != null) {
				final String text = intent.getStringExtra("key_text");
				final float longitude = intent.getFloatExtra("key_longitude", 0f);
				final float latitude = intent.getFloatExtra("key_latitude", 0f);
				locationText.setText(text);
				final Location.Builder location = new Location.Builder();
				location.location = text;
				// Latitude goes into xcoor and longitude into ycoor; onClick reads them back in
				// the same order when reopening the editor.
				location.xcoor = (double)latitude;
				location.ycoor = (double)longitude;
				// Replaces the first location in place when one exists, otherwise starts a new
				// list holding just this one.
				if (activityBuilder.location != null && activityBuilder.location.size() > 0) {
					activityBuilder.location.set(0, location.build());
				} else {
					activityBuilder.location = new ArrayList<Location>();
					activityBuilder.location.add(location.build());
				}
			}
			break;
		case REQUEST_MEET_LOCATION:
			if (resultCode == RESULT_OK && intent != null) {
				final String text = intent.getStringExtra("key_text");
				final float longitude = intent.getFloatExtra("key_longitude", 0f);
				final float latitude = intent.getFloatExtra("key_latitude", 0f);
				meetLocationText.setText(text);
				final Location.Builder meetLoc = new Location.Builder();
				meetLoc.location = text;
				meetLoc.xcoor = (double)latitude;
				meetLoc.ycoor = (double)longitude;
				activityBuilder.meetLoc = meetLoc.build();
			}
			break;
		case REQUEST_ESTIMATE:
			if (resultCode == RESULT_OK) {
				final int numberToEvaluateFor = intent.getIntExtra("key_number", -1);
				if (numberToEvaluateFor != -1) {
					estimateText.setText(String.format(estimateFormat, numberToEvaluateFor));
					// The picked whole number is stored as a double in estimate.
					activityBuilder.estimate = (double)numberToEvaluateFor;
				}
			}
			break;
		// The create screen hands back the updated Activity, which replaces the builder;
		// cancelling it closes this screen too.
		case REQUEST_CREATE_TRIP:
			if (resultCode == RESULT_OK) {
				try {
					final Activity actitvity = ObjectTypeMapper.ProtoParser.parseFrom(
						intent.getByteArrayExtra("key_data"), Activity.class);
					activityBuilder = new Activity.Builder(actitvity);
				} catch (IOException ex) {
					Logger.error("yq", "Error while parse Activity", ex);
				}
			} else {
				finish();
			}
			break;
		case REQUEST_CAPTURE_PICTURE:
			if (resultCode == RESULT_OK) {
				final File directory = NumberUtils.getPictureDirectory(this);
				final File pictureFile = new File(directory, TRIP_PICTURE_FILE_NAME);
				final Uri uri = Uri.fromFile(pictureFile);
				// Asks the media scanner to index the new photo before it is compressed and
				// uploaded.
				final Intent broadcast = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				broadcast.setData(uri);
				sendBroadcast(broadcast);
				// This URI's path equals pictureFile's, so updatePicture skips its copy step.
				this.updatePicture(Uri.fromFile(pictureFile));
			}
			break;
		case REQUEST_PICK_IMAGE:
			if (resultCode == RESULT_OK) {
				final int requestCode2 = intent.getIntExtra("key_result_code", -1);
				// A key_result_code of 2 means the picker asked for the camera instead, which
				// reuses the same capture path.
				if (requestCode2 == 2) {
					/* the picker asked for a new picture from the camera */
					final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					final File directory = NumberUtils.getPictureDirectory(this);
					final File pictureFile = new File(directory, TRIP_PICTURE_FILE_NAME);
					final Uri uri = Uri.fromFile(pictureFile);
					cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(cameraIntent, REQUEST_CAPTURE_PICTURE);
				} else {
					Image image = intent.getParcelableExtra("key_image");
					if (image != null) {
						updatePicture(image.uri);
					}
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.backButton:
			// Hides the soft keyboard for the focused window before closing, when the manager
			// reports it active and a focused view with a window token exists.
			if (inputMethodManager != null && inputMethodManager.isActive()) {
				final View focusView = getCurrentFocus();
				if (focusView != null) {
					IBinder binder = focusView.getWindowToken();
					if (binder != null) {
						inputMethodManager.hideSoftInputFromWindow(binder, 0);
					}
				}
			}
			finish();
			break;
		case R.id.submitButton:
			saveTrip();
			break;
		case R.id.dismissButton:
			// Opens a confirmation screen; the delete itself is sent only after REQUEST_DISMISS
			// returns OK.
			final Intent deleteIntent = new Intent(Intent.ACTION_VIEW);
			deleteIntent.addCategory(Intent.CATEGORY_DEFAULT);
			deleteIntent.setClass(this, DismissActivity.class);
			startActivityForResult(deleteIntent, REQUEST_DISMISS);
			break;
		case R.id.pictureView:
			final Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ChoosePictureActivity.class);
			startActivityForResult(intent, REQUEST_CHOOSE_PICTURE);
			break;
		case R.id.dateLayout:
			final Intent intent3 = new Intent(Intent.ACTION_VIEW);
			intent3.addCategory(Intent.CATEGORY_DEFAULT);
			intent3.setClass(this, DateTimePickerActivity.class);
			// Passes the current time in milliseconds; act_t must be non-null here since it is
			// unboxed.
			intent3.putExtra("key_date", activityBuilder.act_t * 1000l);
			startActivityForResult(intent3, REQUEST_DATE);
			break;
		case R.id.durationLayout:
			final Intent intent4 = new Intent(Intent.ACTION_VIEW);
			intent4.addCategory(Intent.CATEGORY_DEFAULT);
			intent4.setClass(this, DurationPickerActivity.class);
			if (activityBuilder.duration != null) {
				// Splits stored seconds back into the picker's fields: 190800 seconds gives 190800
				// / 86400 = 2 days and (190800 % 86400) / 3600 = 5 hours.
				intent4.putExtra("key_day", activityBuilder.duration / (24 * 3600));
				intent4.putExtra("key_hour", (activityBuilder.duration % (24 * 3600)) / 3600);
			}
			startActivityForResult(intent4, REQUEST_DURATION);
			break;
		case R.id.locationLayout:
			final Intent intent5 = new Intent(Intent.ACTION_VIEW);
			intent5.addCategory(Intent.CATEGORY_DEFAULT);
			intent5.setClass(this, LocationEditorActivity.class);
			if (activityBuilder.location != null && activityBuilder.location.size() > 0) {
				final Location location = activityBuilder.location.get(0);
				intent5.putExtra("key_text", location.location);
				if (location.xcoor != null && location.ycoor != null) {
					final float latitude = (float)NumberUtils.unwrapDouble(location.xcoor);
					final float longitude = (float)NumberUtils.unwrapDouble(location.ycoor);
					intent5.putExtra("key_latitude", latitude);
					intent5.putExtra("key_longitude", longitude);
				}
			}
			startActivityForResult(intent5, REQUEST_LOCATION);
			break;
		case R.id.meetLocationLayout:
			final Intent intent6 = new Intent(Intent.ACTION_VIEW);
			intent6.addCategory(Intent.CATEGORY_DEFAULT);
			intent6.setClass(this, LocationEditorActivity.class);
			if (activityBuilder.meetLoc != null) {
				final Location location = activityBuilder.meetLoc;
				intent6.putExtra("key_text", location.location);
				if (location.xcoor != null && location.ycoor != null) {
					final float latitude = (float)NumberUtils.unwrapDouble(location.xcoor);
					final float longitude = (float)NumberUtils.unwrapDouble(location.ycoor);
					intent6.putExtra("key_latitude", latitude);
					intent6.putExtra("key_longitude", longitude);
				}
			}
			startActivityForResult(intent6, REQUEST_MEET_LOCATION);
			break;
		case R.id.personLayout:
			final Intent intent7 = new Intent(Intent.ACTION_VIEW);
			intent7.addCategory(Intent.CATEGORY_DEFAULT);
			intent7.setClass(this, NumberPickerActivity.class);
			// 0 is offered when no person count has been set.
			intent7.putExtra("key_number", (activityBuilder.person_u != null ? activityBuilder.person_u : 0));
			startActivityForResult(intent7, REQUEST_PERSON_NUMBER);
			break;
		case R.id.estimateLayout:
			final Intent intent8 = new Intent(Intent.ACTION_VIEW);
			intent8.addCategory(Intent.CATEGORY_DEFAULT);
			intent8.setClass(this, NumberEditorActivity.class);
			// The title and hint are passed as resource ids, not strings.
			intent8.putExtra("key_title", R.string.title_estimate_actitvity);
			intent8.putExtra("key_hint", R.string.prompt_estimate_for_actitvity);
			if (activityBuilder.estimate != null) {
				intent8.putExtra("key_number", activityBuilder.estimate.intValue());
			}
			startActivityForResult(intent8, REQUEST_ESTIMATE);
			break;
		case R.id.createButton:
			// Same title and picture checks as saveTrip, but on success the serialized activity
			// goes to CreateTripActivity2 instead of the service.
			String activityTitle = titleEdit.getText().toString().trim();
			if (TextUtils.isEmpty(activityTitle)) {
				Toast.makeText(this, R.string.prompt_empty_title, Toast.LENGTH_SHORT).show();
				titleEdit.startAnimation(shakeAnimation);
			} else {
				activityBuilder.title = activityTitle;
				if (activityBuilder.image == null) {
					Toast.makeText(this, R.string.prompt_empty_picture, Toast.LENGTH_SHORT).show();
					pictureView.startAnimation(shakeAnimation);
				} else {
					final Intent intent9 = new Intent(Intent.ACTION_VIEW);
					intent9.addCategory(Intent.CATEGORY_DEFAULT);
					intent9.setClass(this, CreateTripActivity2.class);
					intent9.putExtra("key_data", activityBuilder.build().toByteArray());
					startActivityForResult(intent9, REQUEST_CREATE_TRIP);
				}
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_manage);
		final Intent intent = getIntent();
		if (intent != null) {
			tripId = intent.getStringExtra("key_id");
		}
		// With no trip id the screen finishes at once, before the service is bound or any view is
		// looked up.
		if (TextUtils.isEmpty(tripId)) {
			Toast.makeText(this, R.string.prompt_error_while_loading_trip, Toast.LENGTH_SHORT).show();
			finish();
		} else {
			messageHandler = new TripManageHandler(this);
			// The reply messenger wraps the handler and is set before bindMessageService is
			// called.
			replyMessenger = new Messenger(messageHandler);
			bindMessageService(serviceConnection);
			inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			personCountFormat = getResources().getString(R.string.count_person);
			estimateFormat = getResources().getString(R.string.cost_per_person);
			pendingText = getResources().getString(R.string.loading);
			shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
			backButton = (ImageButton)findViewById(R.id.backButton);
			backButton.setOnClickListener(this);
			submitButton = (Button)findViewById(R.id.submitButton);
			submitButton.setOnClickListener(this);
			dismissButton = (Button)findViewById(R.id.dismissButton);
			dismissButton.setOnClickListener(this);
			titleEdit = (EditText)findViewById(R.id.titleEdit);
			pictureView = (YiQiImageView)findViewById(R.id.pictureView);
			pictureView.setOnClickListener(this);
			dateLayout = (LinearLayout)findViewById(R.id.dateLayout);
			dateLayout.setOnClickListener(this);
			dateText = (TextView)findViewById(R.id.dateText);
			durationLayout = (LinearLayout)findViewById(R.id.durationLayout);
			durationLayout.setOnClickListener(this);
			durationText = (TextView)findViewById(R.id.durationText);
			locationLayout = (LinearLayout)findViewById(R.id.locationLayout);
			locationLayout.setOnClickListener(this);
			locationText = (TextView)findViewById(R.id.locationText);
			meetLocationLayout = (LinearLayout)findViewById(R.id.meetLocationLayout);
			meetLocationLayout.setOnClickListener(this);
			meetLocationText = (TextView)findViewById(R.id.meetLocationText);
			personLayout = (LinearLayout)findViewById(R.id.personLayout);
			personLayout.setOnClickListener(this);
			personText = (TextView)findViewById(R.id.personText);
			estimateLayout = (LinearLayout)findViewById(R.id.estimateLayout);
			estimateLayout.setOnClickListener(this);
			estimateText = (TextView)findViewById(R.id.estimateText);
			tripListLayout = (LinearLayout)findViewById(R.id.tripListLayout);
			createButton = (Button)findViewById(R.id.createButton);
			createButton.setOnClickListener(this);
			stub = (ViewStub)findViewById(R.id.container_stub);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same message types given at creation and cancels any load still running.
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_TYPES);
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
	}
}
