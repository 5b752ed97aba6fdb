/*
 * Shows the trip type string array as a single-choice list and returns the picked entry to the
 * caller as an activity result. The result starts as canceled, so leaving by the left header
 * button or back stays canceled; the right header button sets OK with index and text only when a
 * row is checked.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;

import net.jalrilix.phone.R;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

public class ChooseTripTypeActivity extends BaseNormalActivity implements View.OnClickListener {

    private ListView tripTypeList;
    private TextView cancelButton;
    private TextView confirmButton;
    private String[] tripTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_trip_type);

        // Set before any interaction, so that finishing without a confirmed choice reports
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);

        tripTypes = getResources().getStringArray(R.array.trip_type);

        cancelButton = (TextView) findViewById(R.id.header_left_button);
        cancelButton.setOnClickListener(this);
        confirmButton = (TextView) findViewById(R.id.header_right_button);
        confirmButton.setOnClickListener(this);

        tripTypeList = (ListView) findViewById(R.id.trip_type_list);
        // Single choice mode is what lets onClick read the row with getCheckedItemPosition.
        tripTypeList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        tripTypeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, tripTypes));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left_button:
                finish();
                break;
            case R.id.header_right_button:
                int checked = tripTypeList.getCheckedItemPosition();
                // No row is checked yet, so the activity stays open.
                if (checked == ListView.INVALID_POSITION) {
                    // string resource: no trip type selected
                    Toast.makeText(this, R.string.share_to, Toast.LENGTH_SHORT).show();
                } else {
                    Intent data = new Intent();
                    data.putExtra("key_index", checked);
                    // The adapter shows this same array, so index and text match: a checked
                    // position of 2 sends tripTypes[2].
                    data.putExtra("key_text", tripTypes[checked]);
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
        }
    }
}
