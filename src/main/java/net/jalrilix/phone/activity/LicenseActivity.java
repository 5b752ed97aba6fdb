/*
 * Shows the user agreement from a bundled HTML page in a WebView; the back button closes the
 * screen.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

/**
 * 用户协议
 * 
 */
public class LicenseActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton backButton;
	private WebView webView;

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_license);
		this.backButton = ((ImageButton) findViewById(R.id.back_button));
		this.backButton.setOnClickListener(this);
		this.webView = ((WebView) findViewById(R.id.license_web));

		// The page is read from the app's own assets folder, so showing it needs no network
		// access.
		this.webView.loadUrl("file:///android_asset/license.html");
	}
}
