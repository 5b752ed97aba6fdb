/*
 * Shows the service terms by loading a bundled HTML page into a WebView, and finishes when the
 * back button is tapped.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

/**
 * 服务条款页面显示类，加载服务条款网页数据、页面返回事件。
 */
public class ServiceTermActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 返回按钮
	 */
	private ImageButton backButton;

	/**
	 * 显示条款的网页容器
	 */
	private WebView webView;

	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		// The back button shares its view id with the route planning screen's back button; any
		// other view id is ignored.
		case R.id.route_planning_back_button:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 加载服务条款页面布局文件
		setContentView(R.layout.activity_service_term);

		backButton = (ImageButton) findViewById(R.id.route_planning_back_button);
		// 绑定页面返回逻辑
		backButton.setOnClickListener(this);

		// The page is read from the app's assets folder through a file URL, so it loads without
		// network access.
		webView = (WebView) findViewById(R.id.service_term_webview);
		// 加载页面显示数据
		webView.loadUrl("file:///android_asset/service_terms.html");
	}
}
