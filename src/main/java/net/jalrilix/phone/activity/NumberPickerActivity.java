/*
 * Picks a whole number from 1 to 100 on a NumberPicker and returns it under key_number when done
 * is pressed. Cancel or back leaves the RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import net.jalrilix.phone.R;

public class NumberPickerActivity extends BaseNormalActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener {

    private TextView cancelButton;
    private TextView confirmButton;

    private NumberPicker numberPicker;

    /**
     * Starts from the intent's key_number and follows the picker through onValueChange; the done
     * button returns this value.
     */
    private int selectedNumber = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_done:
                Intent intent = new Intent();
                intent.putExtra("key_number", selectedNumber);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_picker);

        setResult(RESULT_CANCELED);

        // Starts at 10 when the caller passes no key_number.
        selectedNumber = getIntent().getIntExtra("key_number", 10);

        cancelButton = (TextView)findViewById(R.id.text_cancel);
        cancelButton.setOnClickListener(this);

        confirmButton = (TextView)findViewById(R.id.text_done);
        confirmButton.setOnClickListener(this);

        numberPicker = (NumberPicker) findViewById(R.id.picker_number);
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(100);
        numberPicker.setValue(selectedNumber);
        numberPicker.setOnValueChangedListener(this);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value changes by scrolling rather than typing.
        numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        selectedNumber = newVal;
    }
}
