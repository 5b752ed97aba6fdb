/*
 * Shows a text passed in the "key_text" extra in a single view, with a back button that closes the
 * screen.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.jalrilix.phone.R;

public class ClubDescActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageButton backButton;
	private TextView textView;
	
	private String text;
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		
		switch (id) {
		case R.id.button_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_club_desc);
		
		Intent intent = getIntent();
		if (intent != null) {
			text = intent.getStringExtra("key_text");
		}
		
		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		
		textView = (TextView) findViewById(R.id.edittext_desc);
		// A missing or empty extra leaves the view with its layout text unchanged.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
