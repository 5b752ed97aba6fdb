/*
 * Small dialog asking how to pick a picture. Option one returns "key_mode" 0 and option two
 * "key_mode" 1, both with RESULT_OK. Cancel, or a tap on the surrounding dialog layout, finishes
 * with the RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

/**
 * 活动详情图片选择模式
 */
public class ChoosePictureActivity extends BaseNormalActivity implements View.OnClickListener{

	private LinearLayout cancelLayout;
	private Button optionOneButton;
	private Button optionTwoButton;
	private Button cancelButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.btn_option1:
			final Intent intent = new Intent();
			intent.putExtra("key_mode", 0);
			setResult(RESULT_OK,intent);
			finish();
			break;
		case R.id.btn_option2:
			final Intent intent2 = new Intent();
			intent2.putExtra("key_mode", 1);
			setResult(RESULT_OK,intent2);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.dialog_layout:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_picture);
        // Set first, so back and every exit other than the two options report a cancel to the
        // caller.
        setResult(RESULT_CANCELED);

		cancelLayout=(LinearLayout) findViewById(R.id.dialog_layout);
		cancelLayout.setOnClickListener(this);
		optionOneButton = (Button) findViewById(R.id.btn_option1);
		optionOneButton.setOnClickListener(this);
		optionTwoButton = (Button) findViewById(R.id.btn_option2);
		optionTwoButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
