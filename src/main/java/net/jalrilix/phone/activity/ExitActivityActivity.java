/*
 * Yes/no dialog whose exit button returns RESULT_OK; cancel, the back key or a tap on the outer
 * container leave the RESULT_CANCELED set in onCreate.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.jalrilix.phone.R;

public class ExitActivityActivity extends BaseNormalActivity implements
		View.OnClickListener {
	private Button cancelButton;
	private LinearLayout container;
	private Button exitButton;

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
		// Tapping the outer container behaves like cancel.
		case R.id.container:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exit_activity);

		// Default, so any exit other than the exit button reports a cancel.
		setResult(RESULT_CANCELED);

		this.container = ((LinearLayout) findViewById(R.id.container));
		this.container.setOnClickListener(this);
		this.cancelButton = ((Button) findViewById(R.id.cancel));
		this.cancelButton.setOnClickListener(this);
		this.exitButton = ((Button) findViewById(R.id.exit));
		this.exitButton.setOnClickListener(this);
	}
}
