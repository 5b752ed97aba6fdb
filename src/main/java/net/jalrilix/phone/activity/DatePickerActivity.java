/*
 * Lets the user pick one date, starting at today, and returns it as year, month and day extras.
 * onDateChanged keeps the fields in step with the picker and ok reads them; cancel or back keeps
 * the RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import net.jalrilix.phone.R;

public class DatePickerActivity extends BaseNormalActivity implements View.OnClickListener,
        DatePicker.OnDateChangedListener {

    private TextView cancelView, okView;
    private DatePicker datePicker;
    private int year;
    private int month;
    private int day;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok: {
                Intent data = new Intent();
                data.putExtra("key_year", year);
                // DatePicker and Calendar months are zero-based, so one is added; e.g. March is
                // held as 2 and returned as 3.
                data.putExtra("key_month", month + 1);
                data.putExtra("key_day", day);
                setResult(RESULT_OK, data);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker);
        setResult(RESULT_CANCELED);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) findViewById(R.id.ok);
        okView.setOnClickListener(this);
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        Calendar calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        // Passing this as the listener makes every later change update the fields that ok reads.
        datePicker.init(year, month, day, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }
}
