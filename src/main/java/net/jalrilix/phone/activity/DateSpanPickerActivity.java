/*
 * Lets the user pick a start date and an end date on two pickers that open on today and tomorrow,
 * and returns all six values as extras. One listener serves both pickers and routes each change by
 * the picker's view id into the matching set of fields, which ok then reads. Months are returned
 * zero-based, as Calendar and DatePicker give them, e.g. March as 2. Cancel or back keeps the
 * RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

import net.jalrilix.phone.R;

public class DateSpanPickerActivity extends BaseNormalActivity implements View.OnClickListener,
        DatePicker.OnDateChangedListener {
    private TextView cancelView, okView;
    private DatePicker startPicker, endPicker;
    private int startYear, endYear;
    private int startMonth, endMonth;
    private int startDay, endDay;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.ok: {
                Intent data = new Intent();
                data.putExtra("key_start_year", startYear);
                data.putExtra("key_start_month", startMonth);
                data.putExtra("key_start_day", startDay);
                data.putExtra("key_end_year", endYear);
                data.putExtra("key_end_month", endMonth);
                data.putExtra("key_end_day", endDay);
                setResult(RESULT_OK, data);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_span_picker);
        setResult(RESULT_CANCELED);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
        okView = (TextView) findViewById(R.id.ok);
        okView.setOnClickListener(this);
        startPicker = (DatePicker) findViewById(R.id.startTime);
        endPicker = (DatePicker) findViewById(R.id.endTime);
        Calendar calendar = Calendar.getInstance();
        startYear = calendar.get(Calendar.YEAR);
        startMonth = calendar.get(Calendar.MONTH);
        startDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Adding one day rolls the month and year over as needed, e.g. 31 December gives 1 January
        // of the next year for the end picker.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        endYear = calendar.get(Calendar.YEAR);
        endMonth = calendar.get(Calendar.MONTH);
        endDay = calendar.get(Calendar.DAY_OF_MONTH);
        // avoid to edit date via keyboard
        startPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        startPicker.init(startYear, startMonth, startDay, this);
        endPicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
        endPicker.init(endYear, endMonth, endDay, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
            int dayOfMonth) {
        // Changes from any other view id are ignored.
        switch (view.getId()) {
            case R.id.startTime:
                startYear = year;
                startMonth = monthOfYear;
                startDay = dayOfMonth;
                break;
            case R.id.endTime:
                endYear = year;
                endMonth = monthOfYear;
                endDay = dayOfMonth;
                break;
        }
    }
}
