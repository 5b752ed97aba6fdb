/*
 * Shows a swipeable gallery of the image URIs passed in the launching intent under "key_images",
 * with a circle page indicator bound to the pager and a back button that finishes the activity.
 * The activity is also handed to the adapter, and it implements the image loader's listener
 * callbacks. Those callbacks all drive one shared progress bar: it is shown when a load starts and
 * hidden when a load completes, fails or is cancelled.
 */
package net.jalrilix.phone.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import net.jalrilix.phone.R;
import net.jalrilix.phone.adapter.ImagePagerAdapter;

public class PicturePreviewActivity extends BaseActivity implements View.OnClickListener, ImageLoadingListener {
    private ImagePagerAdapter adapter;
    private ViewPager viewPager;
    private ArrayList<String> images;
    private ImageButton closeButton;
    private ProgressBar progressBar;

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
        setContentView(R.layout.activity_picture_preview);

        Intent intent = getIntent();
        if (intent != null) {
            // When there is no intent or no such extra, images stays null and null is passed to
            // the adapter as is.
            images = intent.getStringArrayListExtra("key_images");
        }

        adapter = new ImagePagerAdapter(images, this);
        closeButton = (ImageButton)findViewById(R.id.btn_back);
        closeButton.setOnClickListener(this);

        viewPager = (ViewPager)findViewById(R.id.pager);
        // The loading callbacks check this field for null, so they do nothing until this lookup
        // has run.
        progressBar = (ProgressBar)findViewById(R.id.loading);
        viewPager.setAdapter(adapter);
        CirclePageIndicator pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        // This must follow setAdapter: the indicator reads the pager's adapter when it is bound,
        // and it fails if none is set.
        pageIndicator.setViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // One bar serves every page, so any page starting a load shows it; checking visibility
        // first skips redundant set calls.
        if ( progressBar != null) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Failure, completion and cancellation all hide the bar in the same way. With several
        // pages loading at once, the first one to finish hides it while the others are still
        // loading.
        if ( progressBar != null) {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        if ( progressBar != null) {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        if ( progressBar != null) {
            if (progressBar.getVisibility() != View.GONE) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }
}
