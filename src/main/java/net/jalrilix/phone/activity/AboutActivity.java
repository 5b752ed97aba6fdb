/*
 * Shows the app's about screen. onCreate inflates the layout, fills the version line from a format
 * string and the installed version name, and makes this activity the click listener for every
 * tappable row and button. onClick dispatches on the view id: it finishes, opens one of several
 * info screens with an explicit intent, or starts a forced update check that is answered
 * asynchronously in onUpdateReturned. The activity becomes the update agent's listener only when a
 * check starts, and onDestroy clears that registration.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

public class AboutActivity extends BaseActivity implements OnClickListener, UmengUpdateListener {
	private ImageButton backButton;
	private TextView versionText;
	private LinearLayout helpLayout;
	private LinearLayout checkUpdateLayout;
	private LinearLayout feedbackLayout;
	private Button serviceTermButton;
	private Button privacyButton;
	private Button licenseButton;
	private Button disclaimerButton;

	/**
	 * Loaded from resources in onCreate before the version line is built from it.
	 */
	private String versionFormat;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button: {
			finish();
			break;
		}

		case R.id.help_layout: {
			// The explicit class picks the target screen. The ACTION_VIEW action and default
			// category travel with the intent but do not take part in choosing it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, UsageActivity.class);
			startActivity(intent);
			break;
		}

		// The same check as the Settings screen's update row; its answer comes to onUpdateReturned.
		case R.id.check_update_layout: {
			// Auto popup is off so the agent shows nothing by itself; onUpdateReturned decides
			// what appears, including the dialog for an available update.
			UmengUpdateAgent.setUpdateAutoPopup(false);
			UmengUpdateAgent.setUpdateListener(this);
			UmengUpdateAgent.forceUpdate(this);
			break;
		}

		case R.id.feedback_layout: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, FeedbackActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.service_term_button: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, ServiceTermActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.privacy_button: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, PrivacyActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.license_button: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, LicenseActivity.class);
			startActivity(intent);
			break;
		}

		case R.id.disclaimer_button: {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setClass(this, DisclaimerActivity.class);
			startActivity(intent);
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before the findViewById calls below; otherwise each lookup
		// returns null and the setOnClickListener calls throw.
		setContentView(R.layout.activity_about);

		Resources resources = getResources();
		versionFormat = resources.getString(R.string.app_version_format);

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.version_text);

		helpLayout = (LinearLayout) findViewById(R.id.help_layout);
		helpLayout.setOnClickListener(this);
		
		checkUpdateLayout = (LinearLayout) findViewById(R.id.check_update_layout);
		checkUpdateLayout.setOnClickListener(this);
		
		feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
		feedbackLayout.setOnClickListener(this);

		serviceTermButton = (Button) findViewById(R.id.service_term_button);
		serviceTermButton.setOnClickListener(this);
		
		privacyButton = (Button) findViewById(R.id.privacy_button);
		privacyButton.setOnClickListener(this);
		
		licenseButton = (Button) findViewById(R.id.license_button);
		licenseButton.setOnClickListener(this);
		
		disclaimerButton = (Button) findViewById(R.id.disclaimer_button);
		disclaimerButton.setOnClickListener(this);
		
		// Example: with a format of "Version %s" and a version name of "2.1", the line reads
		// "Version 2.1". A format with more placeholders than this single argument would throw
		// here.
		versionText.setText(String.format(versionFormat,
				NumberUtils.getVersionName(this)));
	}

	/** This screen has no status line: the answer shows in a toast, with Settings' texts. */
	@Override
	public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
		// Status 0 passes the response to the agent's own update dialog, and 1, 2 and 3 each show
		// a short toast. Any other value is ignored with no feedback.
		switch (updateStatus) {
		case 0:
			UmengUpdateAgent.showUpdateDialog(this, updateInfo);
			break;
		case 1:
			Toast.makeText(this, R.string.status_update_no, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(this, R.string.status_update_none_wifi, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(this, R.string.status_update_timeout, Toast.LENGTH_SHORT).show();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// setUpdateListener is static, so without this call the agent would keep this destroyed
		// activity as its listener after a check started here.
		UmengUpdateAgent.setUpdateListener(null);
		super.onDestroy();
	}
}
