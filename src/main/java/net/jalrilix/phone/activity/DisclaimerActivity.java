/*
 * Shows the disclaimer page bundled in the app's assets in a WebView, with a back button that
 * closes the screen.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

public class DisclaimerActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private WebView webView;

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.back) {
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_disclaimer);

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		webView = (WebView) findViewById(R.id.web);
		webView.loadUrl("file:///android_asset/disclaimer.html");
	}
}
