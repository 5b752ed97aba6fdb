/*
 * Shows a web page in a WebView with a back button that finishes the activity. The page address is
 * fixed in onCreate, so the page loads again each time the activity is created.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

public class UsageActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private WebView webView;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_usage);

		backButton = (ImageButton) findViewById(R.id.button_back);
		backButton.setOnClickListener(this);

		webView = (WebView) findViewById(R.id.webView);
		webView.loadUrl("http://m.chatapp.example/help/index.html");
	}
}
