/*
 * Shows a privacy page bundled in the app's assets inside a WebView, with a back button that
 * finishes the activity.
 */
package net.jalrilix.phone.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import net.jalrilix.phone.R;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private WebView webView;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        backButton = (ImageButton)findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        // The page is read from the app's asset folder through the WebView's asset URL scheme, so
        // it is packaged with the app.
        webView = (WebView)findViewById(R.id.web_view);

        // 调用loadUrl方法为WebView加入链接
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
