/*
 * Lets the user pick a date and a 24-hour time and returns it to the caller as epoch milliseconds
 * under "key_date". One Calendar is seeded from the incoming extra, or the current time, and shown
 * in both pickers. Their change callbacks update it in place, so confirm only reads it back;
 * cancel or the back key returns RESULT_CANCELED with no data.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.TimeUtils;

public class DateTimePickerActivity extends BaseNormalActivity implements
		View.OnClickListener, DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {

	/**
	 * The one record of the chosen moment; seconds and milliseconds of the incoming value are
	 * never set here, so they pass into the result unchanged.
	 */
	private final Calendar calendar = Calendar.getInstance();
	private TextView cancelButton;
	private TextView confirmButton;
	private DatePicker datePicker;
	private TextView dateText;
	private TimePicker timePicker;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			Intent intent = new Intent();

			intent.putExtra("key_date", calendar.getTimeInMillis());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_date_time);

		// Default result, so leaving by cancel or the back key reports a cancel.
		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		// Falls back to the calendar's own current time when the caller sends no "key_date".
		calendar.setTimeInMillis(intent.getLongExtra("key_date",
				calendar.getTimeInMillis()));

		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);
		datePicker = (DatePicker) findViewById(R.id.date_picker);
		dateText = (TextView) findViewById(R.id.date);
		timePicker = (TimePicker) findViewById(R.id.time_picker);

		// Blocking descendant focus keeps the soft keyboard from opening on the picker's text
		// fields.
		datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
		// DatePicker months are zero-based like Calendar.MONTH, so the value passes through
		// unchanged in both directions.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);

		dateText.setText(TimeUtils.formatDate(calendar));

		timePicker.setIs24HourView(true);
		timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
		timePicker.setOnTimeChangedListener(this);

		// HOUR_OF_DAY (0-23) matches the 24-hour view set above.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, monthOfYear);
		calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

		// Only date changes refresh the label; time changes update the calendar without touching
		// it.
		dateText.setText(TimeUtils.formatDate(calendar));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
		calendar.set(Calendar.MINUTE, minute);
	}
}
