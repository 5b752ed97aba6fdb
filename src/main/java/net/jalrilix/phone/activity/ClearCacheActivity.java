/*
 * Confirmation dialog for clearing the cache. The clear button finishes with RESULT_OK and no
 * data; cancel, or a tap on the dialog's outer layout, finishes with the RESULT_CANCELED set in
 * onCreate. The caller does the clearing when it sees RESULT_OK.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

/**
 * 清除缓存
 */
public class ClearCacheActivity extends BaseNormalActivity implements View.OnClickListener {
	
    private LinearLayout backLayout;
    private Button confirmButton;
    private Button cancelButton;
	    

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clear_cache_layout);
        // Set before any click can happen, so back and tapping outside both report a cancel.
        setResult(RESULT_CANCELED);
	        
		backLayout=(LinearLayout) findViewById(R.id.dialog_layout);
		backLayout.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.btn_clear);
		confirmButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {	
		case R.id.dialog_layout:
			finish();
			break;
		case R.id.btn_clear:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
