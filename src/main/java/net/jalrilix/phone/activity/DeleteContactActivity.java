/*
 * Confirmation dialog for deleting a contact. It needs a "key_id" extra, shows the "key_text" name
 * inside a formatted message, and returns RESULT_OK only when the delete button is pressed;
 * cancel, back or a tap on the outer container finish with RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import net.jalrilix.phone.R;

public class DeleteContactActivity extends BaseNormalActivity implements
		View.OnClickListener {
	private Button cancelButton;
	private Button confirmButton;
	private LinearLayout container;
	private String messageFormat;
	private TextView messageText;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.cancel:
			finish();
			break;
		case R.id.delete:
			setResult(RESULT_OK);
			finish();
			break;
		// A tap on the outer container counts as cancel.
		case R.id.container:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		String id = null;
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_delete_contact);

		setResult(RESULT_CANCELED);

		messageFormat = getResources().getString(R.string.hint_delete_contact);

		Intent intent = getIntent();
		String name = null;

		if (intent == null) {
			id = null;
		} else {
			id = intent.getStringExtra("key_id");
			name = intent.getStringExtra("key_text");
		}

		// With no id there is nothing to delete, so the activity shows an error and closes before
		// any view is wired.
		if (id == null) {
			Toast.makeText(this, R.string.error_id_can_not_be_null, Toast.LENGTH_SHORT)
					.show();
			finish();
		} else {
			container = (LinearLayout) findViewById(R.id.container);
			container.setOnClickListener(this);

			messageText = (TextView) findViewById(R.id.message);
			confirmButton = (Button) findViewById(R.id.delete);
			confirmButton.setOnClickListener(this);
			cancelButton = (Button) findViewById(R.id.cancel);
			cancelButton.setOnClickListener(this);

			// The name fills the placeholder in the hint_delete_contact format string.
			messageText.setText(String.format(messageFormat, name));
		}
	}
}
