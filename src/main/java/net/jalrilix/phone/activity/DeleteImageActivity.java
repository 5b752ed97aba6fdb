/*
 * Full-screen preview of one image with a delete button. The image named by "key_uri" is loaded
 * into a zoomable PhotoView, and on delete the caller gets back its own "key_index" to know which
 * item to drop; back or the back key leaves RESULT_CANCELED.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;

import uk.co.senab.photoview.PhotoView;

public class DeleteImageActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageButton backButton;
	private Button confirmButton;
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Position supplied by the caller and echoed back unchanged; -1 when the extra was absent.
	 */
	private int index;
	private PhotoView photoView;
	private String uri;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.back:
			finish();
			break;
		case R.id.delete:
			Intent intent = new Intent();
			intent.putExtra("key_index", index);
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_image);

		setResult(RESULT_CANCELED);

		Intent intent = getIntent();

		if (intent != null) {
			uri = intent.getStringExtra("key_uri");
			index = intent.getIntExtra("key_index", -1);
		}

		backButton = (ImageButton) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		confirmButton = (Button) findViewById(R.id.delete);
		confirmButton.setOnClickListener(this);
		photoView = (PhotoView) findViewById(R.id.photo);

		// An empty or missing uri leaves the view blank instead of handing the loader nothing.
		if (!TextUtils.isEmpty(uri)) {
			imageLoader.displayImage(uri, photoView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
