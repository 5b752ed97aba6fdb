/*
 * Picks a duration as whole days (0-30) and hours (0-24) and returns them as "key_day" and
 * "key_hour" ints on confirm; cancel or back gives RESULT_CANCELED. Starting values come from the
 * same keys, defaulting to 1 day and 0 hours.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import net.jalrilix.phone.R;

public class DurationPickerActivity extends BaseNormalActivity implements
		View.OnClickListener,
		NumberPicker.OnValueChangeListener {
	private TextView cancelButton;
	private TextView confirmButton;
	private int day;
	private NumberPicker dayPicker;
	private int hour;
	private NumberPicker hourPicker;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			Intent intent = new Intent();

			// Values are read straight from the pickers here, so the result does not depend on
			// onValueChange having run.
			this.day = this.dayPicker.getValue();
			intent.putExtra("key_day", this.day);

			this.hour = this.hourPicker.getValue();
			intent.putExtra("key_hour", this.hour);

			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_duration_picker);

		setResult(RESULT_CANCELED);

		Intent intent = getIntent();
		this.day = intent.getIntExtra("key_day", 1);
		this.hour = intent.getIntExtra("key_hour", 0);

		this.cancelButton = ((TextView) findViewById(R.id.cancel));
		this.cancelButton.setOnClickListener(this);
		this.confirmButton = ((TextView) findViewById(R.id.confirm));
		this.confirmButton.setOnClickListener(this);
		this.dayPicker = ((NumberPicker) findViewById(R.id.day));
		// The range is set before the value so the picker accepts the incoming value.
		this.dayPicker.setMinValue(0);
		this.dayPicker.setMaxValue(30);
		this.dayPicker.setValue(this.day);
		this.hourPicker = ((NumberPicker) findViewById(R.id.hour));
		this.hourPicker.setMinValue(0);
		this.hourPicker.setMaxValue(24);
		this.hourPicker.setValue(this.hour);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Copies a changed value into day or hour according to which picker sent it.
		switch (picker.getId()) {
		case R.id.day:
			this.day = newVal;
			break;
		case R.id.hour:
			this.hour = newVal;
			break;
		}
	}
}
