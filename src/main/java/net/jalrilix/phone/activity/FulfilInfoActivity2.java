/*
 * A reduced profile form with only signature, birthday and gender, and no avatar or nick name.
 * Each row starts a picker activity for a result. onActivityResult stores the value and updates
 * its label, and confirm sends message 209 with the user id, gender and whichever optional fields
 * are set. onDestroy sends message 326 and then unbinds.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Messenger;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dd.processbutton.iml.ActionProcessButton;

import java.util.Calendar;
import java.util.GregorianCalendar;

import net.jalrilix.phone.R;
import net.jalrilix.phone.account.DataCache;
import net.jalrilix.yactivity.protocol.GetVisActivPacket;

public class FulfilInfoActivity2 extends BaseActivity implements View.OnClickListener {
	
	public static final String CLASS_NAME = FulfilInfoActivity2.class
			.getCanonicalName();
	/**
	 * Passed to the service connection and to unregisterAndUnbind; both must use this same array.
	 */
	private static final int[] MESSAGE_IDS = { 101, 209, 211 };
	
	private final ServiceConnection serviceConnection = new BaseActivityServiceConnection(this, CLASS_NAME, MESSAGE_IDS);
	
	/**
	 * These share values with the request codes in FulfilInfoActivity, so the same picker
	 * activities can serve both forms.
	 */
	private static final int REQUEST_SIGNATURE = 2;
	private static final int REQUEST_BIRTHDAY = 3;
	private static final int REQUEST_GENDER = 4;
	
	private FulfilInfo2Handler handler;
	
	private Button backButton;
	private TextView signatureView;
	private TextView birthdayView;
	private TextView genderView;
	private LinearLayout signatureRow;
	private LinearLayout birthdayRow;
	private LinearLayout genderRow;

	ActionProcessButton submitButton;

	private SharedPreferences prefs;
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	/**
	 * Submit sends a date only after the date picker has returned OK at least once.
	 */
	private boolean birthdayChosen;
	private int gender;
	private String signature;
	private String genderLabel0;
	private String genderLabel1;
	private String genderLabel2;
	
	boolean submitted = false;
	
	private int pendingCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fulfil_info2);

        // The reply messenger wraps the handler and is set up before binding.
        handler = new FulfilInfo2Handler(this);
		replyMessenger = new Messenger(handler);
		bindMessageService(serviceConnection);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        
		genderLabel0 = getResources().getString(R.string.secret);
		genderLabel1 = getResources().getString(R.string.female);
		genderLabel2 = getResources().getString(R.string.male);

		backButton = (Button) findViewById(R.id.back);
		backButton.setOnClickListener(this);

		signatureView = (TextView) findViewById(R.id.signature);
		birthdayView = (TextView) findViewById(R.id.birthday);
		genderView = (TextView) findViewById(R.id.gender);
		
		signatureRow = (LinearLayout) findViewById(R.id.signature_row);
		signatureRow.setOnClickListener(this);
		
		birthdayRow = (LinearLayout) findViewById(R.id.birthday_row);
		birthdayRow.setOnClickListener(this);
		
		genderRow = (LinearLayout) findViewById(R.id.gender_row);
		genderRow.setOnClickListener(this);
		
		submitButton = (ActionProcessButton) findViewById(R.id.btn_confirm);
		submitButton.setOnClickListener(this);

		// Today's date is used only as a fallback for extras missing from the picker result.
		final Calendar c = Calendar.getInstance();
		birthYear = c.get(Calendar.YEAR);
		birthMonth = c.get(Calendar.MONTH);
		birthDay = c.get(Calendar.DAY_OF_MONTH);
    }
	
	@Override
    protected void onDestroy() {
        // Sends a serialized GetVisActivPacket with ended set to false as message 326, before the
        // base teardown and the unbinding.
        GetVisActivPacket.Builder activityBuilder = new GetVisActivPacket.Builder();
        activityBuilder.ended = false;
        Bundle data = new Bundle();
        data.putByteArray("key_data", activityBuilder.build().toByteArray());
        sendMessage(326, data);
        
        super.onDestroy();
        unregisterAndUnbind(serviceConnection, CLASS_NAME, MESSAGE_IDS);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
		case REQUEST_SIGNATURE:
			if(resultCode == RESULT_OK) {
				String signString = data.getStringExtra("key_text");
				if(TextUtils.isEmpty(signString)) {
					// An empty result clears the stored signature, so submit then omits it.
					signature = null;
					signatureView.setText(R.string.signature_hint);
				} else {
					signature = signString;
					signatureView.setText(signString);
				}
			}
			break;
		case REQUEST_BIRTHDAY:
			if(resultCode == RESULT_OK) {
				// Each missing extra keeps the stored part. Example: y 1990, m 2, d 7 is sent on
				// submit as local midnight on 7 February 1990.
				int y = data.getIntExtra("key_year", birthYear);
				int m = data.getIntExtra("key_month", birthMonth);
				int d = data.getIntExtra("key_day", birthDay);
				// The date is shown unpadded, e.g. "1990-2-7", and is kept for submit.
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
				// A missing extra gives 2. A value outside 0 to 2 is stored but leaves the label
				// unchanged.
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

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.btn_confirm:
			// Nothing is required here: submit always sends message 209, at minimum with the user
			// id and gender.
			Bundle data = new Bundle();
			data.putString("key_user_id", DataCache.getInstance(this).getOnlineUserId());
			if (!TextUtils.isEmpty(signature)) {
				data.putString("key_signature", signature);
			}
			data.putInt("key_gender", gender);
			// A chosen birthday goes out as local midnight in milliseconds; month is 1-based.
			if (birthdayChosen) {
				data.putLong("key_date", new GregorianCalendar(birthYear, birthMonth - 1, birthDay).getTimeInMillis());
			}
			
			sendMessage(209, data);

			// Disables the button and shows progress 50 while the reply is awaited.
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

		case R.id.signature_row:
			// The current signature, if any, is passed as the editor's initial text.
			Intent intent = new Intent("android.intent.action.VIEW");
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
			intent.putExtra("key_gender", gender);
			startActivityForResult(intent, REQUEST_GENDER);
			break;
		}
	}
}
