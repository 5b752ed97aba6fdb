/*
 * Lets the user pick a gender value from 0 to 2 in a NumberPicker. Confirm returns it as
 * key_gender with RESULT_OK; cancel or back leaves RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import net.jalrilix.phone.R;

public class GenderPickerActivity extends BaseNormalActivity implements 	View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private TextView cancelButton;
	private TextView confirmButton;
	private NumberPicker genderPicker;
	/**
	 * The initial 1 is replaced in onCreate whenever an intent is present.
	 */
	private int gender = 1;

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.cancel:
			finish();
			break;
		case R.id.confirm:
			Intent data  = new Intent();
			data.putExtra("key_gender", gender);
			setResult(RESULT_OK, data);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gender_picker);
		
		// Set before anything else, so leaving without confirm reports a cancel.
		setResult(RESULT_CANCELED);
		
		Intent intent = getIntent();
		if(intent != null) {
			// A missing extra selects 0.
			gender = intent.getIntExtra("key_gender", 0);
		}
		
		cancelButton = (TextView) findViewById(R.id.cancel);
		cancelButton.setOnClickListener(this);
		confirmButton = (TextView) findViewById(R.id.confirm);
		confirmButton.setOnClickListener(this);

		genderPicker = (NumberPicker) findViewById(R.id.picker_gender);
		genderPicker.setMinValue(0);
		genderPicker.setMaxValue(2);
		genderPicker.setValue(gender);
		// The array supplies a label for each of the values 0 to 2, so it needs at least three
		// entries.
		genderPicker.setDisplayedValues(getResources().getStringArray(R.array.gender));
		genderPicker.setOnValueChangedListener(this);
		// Stops the picker's inner text field from taking focus, so the value cannot be typed in.
		genderPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		// Every scroll updates the value that confirm returns.
		gender = newVal;
	}
}
