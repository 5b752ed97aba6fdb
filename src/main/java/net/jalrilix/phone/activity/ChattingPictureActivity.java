/*
 * Full-screen viewer for a chat image given by the "key_url" extra. The shared image loader shows
 * it in a zoomable PhotoView, and a tap on the picture closes the screen. The save button is
 * enabled when loading completes. Tapping it looks the image up in the loader's disk cache and
 * hands the cached file, the handler and a target path taken from the URL's extension to
 * SaveImageThread, then disables the button. Umeng analytics is told of pause and resume.
 */
package net.jalrilix.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.jalrilix.phone.R;
import net.jalrilix.phone.task.SaveImageThread;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.NumberUtils;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;
import uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener;

public class ChattingPictureActivity extends Activity implements View.OnClickListener,ImageLoadingListener,OnViewTapListener{
	/**
	 * Shared loader instance; displayImage fills the view and its disk cache supplies the file to
	 * save.
	 */
	private final ImageLoader imageLoader=ImageLoader.getInstance();
	private PhotoView photoView;
	private PhotoViewAttacher attacher;
	Button saveButton;
	
	private String url;
	private String localPath;
	String title;
	
	private ChattingPictureHandler downloader;
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Saving needs the file the loader cached, so the button is turned on only once a load has
		// completed.
		if (saveButton!=null) {
			if (!saveButton.isEnabled()) {
				saveButton.setEnabled(true);
			}
		}		
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			// A url with no recognised scheme, such as a bare path, gets a fixed HTTP image-host
			// prefix before the cache lookup. url itself is overwritten, so a later tap sees an
			// HTTP scheme and does not prefix it again.
			final Scheme scheme=ImageDownloader.Scheme.ofUri(url);
			switch (scheme) {
			case HTTP:
			case HTTPS:
			case FILE:
			case CONTENT:	
			case ASSETS:
			case DRAWABLE:
				break;
			default:
				url="http://img.imagehost.example/"+url;
				break;
			}
			
			File file=imageLoader.getDiskCache().get(url);			
			// If the image is not in the disk cache, only a hint is shown and the button is left
			// as it is.
			if (file!=null&&file.exists()) {
				new SaveImageThread(this, downloader, file, localPath).start();;
				if (saveButton!=null) {
					if (saveButton.isEnabled()) {
						saveButton.setEnabled(false);
					}
				}
			}
			else {
				Toast.makeText(this, R.string.image_need_load, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting_picture);
						
		final Intent intent=getIntent();
		if (intent!=null) {
			url=intent.getStringExtra("key_url");
		}
		
		// An empty or missing url shows an error and finishes before any view or the attacher is
		// set up.
		if (TextUtils.isEmpty(url)) {
			Toast.makeText(this, R.string.paramter_error, Toast.LENGTH_SHORT).show();
			finish();
		}
		else {
			// Save target derived from the URL by NumberUtils.getExtension and handed to
			// SaveImageThread.
			localPath=NumberUtils.getExtension(url);
			title=getResources().getString(R.string.help_content);
			downloader=new ChattingPictureHandler(this);
			saveButton=(Button) findViewById(R.id.btn_confirm);
			saveButton.setOnClickListener(this);
			photoView=(PhotoView) findViewById(R.id.zoom_view_image);
			attacher=new PhotoViewAttacher(photoView);
			attacher.setOnViewTapListener(this);
			imageLoader.displayImage(url, photoView, this);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);	
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// The attacher exists only when a valid url reached setup, hence the null check before
		// cleanup.
		if (attacher != null) {
			attacher.cleanup();
		}
	}
	
	@Override
	public void onViewTap(View view, float x, float y) {
		finish();
	}
}
