/*
 * Chat settings screen for one chat, identified by the "key_id" extra. Button taps start child
 * screens for a result, and onActivityResult handles each answer by its request code. Changing the
 * background is a chain of steps: a mode chooser picks viewing, camera capture or picking from a
 * gallery. Capture writes to a fixed file in the storage directory, the crop step writes over that
 * same file, and loadBackground reads it back. The service connection is bound in onCreate and
 * unbound in onDestroy with the same class name and message types.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.jalrilix.phone.R;
import net.jalrilix.phone.database.activities.MessageDao;
import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;

public class ChatSettingsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Request codes that tell the child screens apart in onActivityResult; each value must stay
	 * distinct or two results would take the same branch.
	 */
	private static final int REQUEST_CHANGE_BACKGROUND=0;
	private static final int REQUEST_CLEAR_RECORDS=1;
	private static final int REQUEST_COMPLAIN=2;
	private static final int REQUEST_VIEW_BACKGROUND=3;
	private static final int REQUEST_CAPTURE_BACKGROUND=4;
	private static final int REQUEST_PICK_BACKGROUND=5;
	private static final int REQUEST_CROP_BACKGROUND=6;
	/**
	 * File name inside the storage directory shared by camera capture, the crop output and
	 * loadBackground, so all three steps act on one file.
	 */
	private static final String CHAT_BACKGROUND_FILE="chat_background.jpg";
	public static final String CLASS_NAME=ChatSettingsActivity.class.getCanonicalName();	
	
	private ChatSettingsHandler handler;
	private SharedPreferences preferences;
	
	private ImageButton backButton;
	private Button changeBackgroundButton;
	private Button clearRecordsButton;
	private Button complainButton;
	private String chatId, chatName;
	
	/**
	 * Message types used both to build the service connection and in unregisterAndUnbind in
	 * onDestroy; keeping one array keeps the two calls in step.
	 */
	private final  static int[] MESSAGE_TYPES=new int[]{
	    101,
	    205,
	    212
	};
	
	private final ServiceConnection serviceConnection = new  BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_TYPES);
	
	
	/**
	 * 从本地加载裁剪后的背景图片
	 * @param data 裁剪结果
	 */
	private final void loadBackground(Intent data){
		// The cropped image is read back from the fixed file, not from the result intent, because
		// cropBackground asks for return-data false and names this file as output. A missing file
		// is only logged and leaves the bitmap null.
		final File image=new File(NumberUtils.getStorageDir(this),CHAT_BACKGROUND_FILE);
		final Uri imageUri=Uri.fromFile(image);
		Bitmap imageBitmap=null;
		InputStream in=null;
		try {
			in=getContentResolver().openInputStream(imageUri);
			imageBitmap=BitmapFactory.decodeStream(in);
		} catch (FileNotFoundException e1) {
			Logger.error("yq", "can not save "+CHAT_BACKGROUND_FILE);
		} finally {
			// Closing in finally releases the stream whether or not decoding succeeded; a failure
			// to close is only logged.
			if (in!=null) {
				try {
					in.close();
				} catch (IOException e) {
					Logger.error("yq", "can not close "+CHAT_BACKGROUND_FILE);
				}
			}
		}
		if(imageBitmap!=null){
			final Drawable d=new BitmapDrawable(getResources(), imageBitmap); 
		}
		if (!image.exists()||!image.isFile()) {
			Logger.error("yq", "can not find "+CHAT_BACKGROUND_FILE);
		}	
	}
	
	
	
	private final void cropBackground(Uri imageUri){
		// Asks a crop activity for a 3:1 cut scaled to 600x200 (600/200 = 3, matching the aspect),
		// written back over the input URI. The answer arrives under REQUEST_CROP_BACKGROUND.
		final Intent intent=new Intent("com.android.camera.action.CROP");		
		intent.setDataAndType(imageUri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 600);
		intent.putExtra("outputY",200);
		intent.putExtra("return-data", false);
		intent.putExtra("output", imageUri);
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, REQUEST_CROP_BACKGROUND);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		switch (requestCode) {
		case REQUEST_CHANGE_BACKGROUND:
			if (resultCode==RESULT_OK) {
				// "key_mode" from ChangeChatBackgroundActivity selects the source: 0 opens
				// ChatBackgroundActivity, 1 starts the camera writing to the background file, 2
				// opens ImagePickerActivity. The default -1, or any other value, does nothing.
				final int mode=data.getIntExtra("key_mode", -1);
				if (mode==0) {
					final Intent intent=new Intent(Intent.ACTION_VIEW);					
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(this, ChatBackgroundActivity.class);
					startActivityForResult(intent,REQUEST_VIEW_BACKGROUND);
				}
				else if (mode==1) {
					final Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("output", Uri.fromFile(new File(NumberUtils.getStorageDir(this), CHAT_BACKGROUND_FILE)));
					startActivityForResult(intent, REQUEST_CAPTURE_BACKGROUND);
				}
				else if (mode==2) {
					final Intent intent=new Intent(Intent.ACTION_VIEW);					
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					intent.setClass(this, ImagePickerActivity.class);
					intent.putExtra("key_mode", 0);
					startActivityForResult(intent, REQUEST_PICK_BACKGROUND);
				}
			}
			break;
		case REQUEST_VIEW_BACKGROUND:
			if (resultCode==RESULT_OK&&data!=null) {
				final String url=data.getStringExtra("key_url");
			}
			break;
		case REQUEST_CAPTURE_BACKGROUND:
			if (resultCode==RESULT_OK) {
				// The camera wrote to the URI it was given as "output", so the same path is
				// rebuilt here and passed to the crop step.
				Uri imageUri=Uri.fromFile(new File(NumberUtils.getStorageDir(this), CHAT_BACKGROUND_FILE));
				cropBackground(imageUri);
			}
			break;
		case REQUEST_PICK_BACKGROUND:
			if (resultCode==RESULT_OK) {
				// A "key_result_code" of 2 from the picker switches to camera capture with the
				// same output file; any other value reads the chosen image from "key_image".
				final int result=data.getIntExtra("key_result_code",-1);
				if (result==2) {
					Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					intent.putExtra("output", Uri.fromFile(new File(NumberUtils.getStorageDir(this), CHAT_BACKGROUND_FILE)));
					startActivityForResult(intent, REQUEST_CAPTURE_BACKGROUND);
				}
				else {
					final Image image=data.getParcelableExtra("key_image");
				}
			}
			break;
		case REQUEST_CROP_BACKGROUND:
			if (resultCode==RESULT_OK&&data!=null) {
				loadBackground(data);
			}
			break;
		case REQUEST_CLEAR_RECORDS:
			if (resultCode==RESULT_OK) {
				// Messages are deleted only on an OK from ClearChatRecordsActivity; its cancel
				// button, back or a tap outside leave RESULT_CANCELED.
				MessageDao.clearActivityMessages(chatId, this);
			}
			break;
		case REQUEST_COMPLAIN:
			if (resultCode==RESULT_OK) {
				Toast.makeText(this, "RC_COMPLAIN", Toast.LENGTH_SHORT).show();;
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.chat_settings_btn_back:
			finish();
			break;
		case R.id.chat_settings_btn_change_background:
			final Intent intent=new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ChangeChatBackgroundActivity.class);
			startActivityForResult(intent,REQUEST_CHANGE_BACKGROUND);
			break;
		case R.id.chat_settings_btn_clear_records:
			final Intent intent1=new Intent(Intent.ACTION_VIEW);
			intent1.addCategory(Intent.CATEGORY_DEFAULT);
			intent1.setClass(this, ClearChatRecordsActivity.class);
			
			// The clear-records screen finishes at once without an id, and shows chatName inside
			// its confirmation text.
			intent1.putExtra("key_id", chatId);
			intent1.putExtra("key_text", chatName);
			startActivityForResult(intent1, REQUEST_CLEAR_RECORDS);
			break;
		case R.id.chat_settings_btn_complain:
			final Intent intent2=new Intent(Intent.ACTION_VIEW);
			intent2.addCategory(Intent.CATEGORY_DEFAULT);
			intent2.setClass(this, ComplainActivity.class);
			
			intent2.putExtra("key_id", chatId);
			startActivityForResult(intent2, REQUEST_COMPLAIN);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_settings);
		handler=new ChatSettingsHandler(this);
		// replyMessenger wraps the handler and is set before bindMessageService, so it is already
		// in place when the connection is made.
		replyMessenger = new Messenger(handler);
		bindMessageService(serviceConnection);
		
		final Intent intent=getIntent();
		chatId=intent!=null ? intent.getStringExtra("key_id"):null;
		// An empty or missing id shows an error and finishes without wiring any button. The
		// service was already bound above, and onDestroy still unbinds it.
		if (TextUtils.isEmpty(chatId)) {
			Toast.makeText(this, R.string.paramter_error, Toast.LENGTH_SHORT).show();;
			finish();
		}
		else {
			chatName=intent.getStringExtra("key_name");
			preferences=PreferenceManager.getDefaultSharedPreferences(this);
			backButton=(ImageButton) findViewById(R.id.chat_settings_btn_back);
			backButton.setOnClickListener(this);
			changeBackgroundButton=(Button) findViewById(R.id.chat_settings_btn_change_background);
			changeBackgroundButton.setOnClickListener(this);
			clearRecordsButton=(Button) findViewById(R.id.chat_settings_btn_clear_records);
			clearRecordsButton.setOnClickListener(this);
			complainButton=(Button) findViewById(R.id.chat_settings_btn_complain);
			complainButton.setOnClickListener(this);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters with the same class name and type array the connection was built with.
		unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_TYPES);
	}
	
}
