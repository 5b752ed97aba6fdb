/*
 * Confirmation dialog for a dismiss action. RESULT_OK is set only by the dismiss button; cancel,
 * the back key or a tap on the outer container close it with the RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

public class DismissActivity extends BaseNormalActivity implements
		View.OnClickListener {
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout container;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.dismiss:
			setResult(RESULT_OK);
			finish();
			break;
		// A tap on the surrounding container counts as cancel.
		case R.id.container:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dismiss);
		// Default, so any exit other than the dismiss button reports a cancel.
		setResult(RESULT_CANCELED);
		this.container = ((LinearLayout) findViewById(R.id.container));
		this.container.setOnClickListener(this);
		this.confirmButton = ((Button) findViewById(R.id.dismiss));
		this.confirmButton.setOnClickListener(this);
		this.cancelButton = ((Button) findViewById(R.id.cancel));
		this.cancelButton.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
