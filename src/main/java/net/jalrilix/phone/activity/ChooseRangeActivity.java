/*
 * Dialog for choosing who may take part in an activity, returned as a PartRange value under
 * "key_activity_para". It has two rows: row 0 is PR_ALL, and row 1 is PR_CLUBMEMBER when
 * "key_club_info" is true and PR_ALL_FRIEND otherwise. The incoming value decides which row starts
 * checked, and only confirm returns RESULT_OK.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.Activity.PartRange;

/**
 * 选择活动参与范围
 *
 */
public class ChooseRangeActivity extends BaseNormalActivity implements View.OnClickListener{

	private TextView backButton;
	private TextView confirmButton;
	private ListView listView;


	private String[] options;
	private int partRange = PartRange.PR_ALL_FRIEND.getValue();//part range
	/**
	 * Selects the club wording and value for the second row.
	 */
	private boolean clubInfo = false; //是否是社私信息活动对话框
	
	/**
	 * Filled with the incoming value in onCreate; confirm always overwrites it with the checked
	 * row's value before returning it.
	 */
	private Intent result = new Intent();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_confirm:
			final int position=listView.getCheckedItemPosition();
			if (position==ListView.INVALID_POSITION) {
				Toast.makeText(this, R.string.chose_range_hint, Toast.LENGTH_SHORT).show();
			}else {
					Logger.debug("yq", "----------------------"+" "+position);
					// Only two rows exist. Position 0 gives PR_ALL; position 1 gives PR_CLUBMEMBER
					// with clubInfo true and PR_ALL_FRIEND with it false.
					if(position == 0){
						result.putExtra("key_activity_para", PartRange.PR_ALL.getValue());
					}else if(position == 1){
						if(clubInfo){
							result.putExtra("key_activity_para", PartRange.PR_CLUBMEMBER.getValue());
						}else{
							result.putExtra("key_activity_para", PartRange.PR_ALL_FRIEND.getValue());
						}
					}
					setResult(RESULT_OK,result);
				finish();
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_range);
		setResult(RESULT_CANCELED);

		final Intent intent=getIntent();
		clubInfo = intent.getBooleanExtra("key_club_info", false);

		// With no incoming value the default is PR_ALL for club info and PR_ALL_FRIEND otherwise.
		partRange = intent.getIntExtra("key_activity_para", clubInfo?PartRange.PR_ALL.getValue():PartRange.PR_ALL_FRIEND.getValue() );
		options = getResources().getStringArray(R.array.choose_activity_range);

		Resources resources = getResources();
		// The two-entry array built here replaces the resource array loaded just above, so the
		// rows always match the two positions handled in onClick.
		if(clubInfo){
			options = new String[]{resources.getString(R.string.option_one),resources.getString(R.string.option_join_community)};
		}else{
			options = new String[]{resources.getString(R.string.option_one),resources.getString(R.string.option_attend_friend)};
		}

		backButton=(TextView) findViewById(R.id.btn_cancel);
		backButton.setOnClickListener(this);
		confirmButton=(TextView) findViewById(R.id.btn_confirm);
		confirmButton.setOnClickListener(this);
		listView=(ListView) findViewById(R.id.choose_options_list_view);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, options));

		// Any value other than PR_ALL checks row 1, so PR_CLUBMEMBER and PR_ALL_FRIEND both land
		// there.
		if(partRange == PartRange.PR_ALL.getValue()){
			listView.setItemChecked(0, true);
		}else{
			listView.setItemChecked(1, true);
		}
		result.putExtra("key_activity_para", partRange);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
