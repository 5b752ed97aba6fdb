/*
 * Shows the images passed under key_images in a swipeable pager, with a circle indicator following
 * the current page, and closes from the back icon.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.PhotoPagerAdapter;
import net.jalrilix.phone.model.Image;

public class ImagePreviewActivity extends BaseActivity implements View.OnClickListener {
	private PhotoPagerAdapter pagerAdapter;
	
	private ViewPager viewPager;
	private ImageButton backButton;
	
	private ArrayList<Image> images;
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.nav_icon:
			finish();
			break;
			
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview);
		
		Intent intent = getIntent();
		if (intent != null) {
			// Stays null when there is no intent, and the adapter is then built from null.
			images = intent.getParcelableArrayListExtra("key_images");
		}
		
		pagerAdapter = new PhotoPagerAdapter(images);
		backButton = (ImageButton)findViewById(R.id.nav_icon);
		backButton.setOnClickListener(this);
		viewPager = (ViewPager)findViewById(R.id.image_pager);
		viewPager.setAdapter(pagerAdapter);
		
		CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.image_indicator);
		// Bound after the pager has its adapter, so the indicator can read the page count.
		indicator.setViewPager(viewPager);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
