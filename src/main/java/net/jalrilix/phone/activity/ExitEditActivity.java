/*
 * Two-button dialog on a plain Activity: the exit button returns RESULT_OK, while cancel or back
 * return RESULT_CANCELED. Since it extends Activity directly, it reports its own page pause and
 * resume to the analytics agent.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.umeng.analytics.MobclickAgent;

import net.jalrilix.phone.R;

public class ExitEditActivity extends Activity implements
		View.OnClickListener {
	private Button cancelButton;
	private Button confirmButton;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.exit:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_exit_edit);
		// Set before any click, so leaving without the exit button reports a cancel.
		setResult(RESULT_CANCELED);

		this.cancelButton = ((Button) findViewById(R.id.cancel));
		this.cancelButton.setOnClickListener(this);
		this.confirmButton = ((Button) findViewById(R.id.exit));
		this.confirmButton.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		// Each resume report is matched by this pause report so the page's visible time is
		// counted.
		super.onPause();
		// 友盟的页面统计分析
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 友盟的页面统计分析
		MobclickAgent.onResume(this);
	}
}
