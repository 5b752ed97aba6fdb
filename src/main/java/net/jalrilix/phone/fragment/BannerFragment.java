/*
 * Shows one banner image as a page and opens the trip detail screen for that banner when it is
 * tapped. onCreate takes the Banner from the arguments set by newInstance or from saved state. It
 * also reads density and screen width from the default preferences and picks the image quality
 * from the current network. initContentView then builds the resized image URL from those values.
 */
package net.jalrilix.phone.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.activity.TripDetailActivity;
import net.jalrilix.phone.model.Banner;
import net.jalrilix.phone.util.ImageUtils;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NetworkUtil;

public class BannerFragment extends MessageFragment implements View.OnClickListener {

	private Banner banner;

	private ConnectivityManager connectivityManager;
	private SharedPreferences preferences;
	/**
	 * This is the loader's shared instance, so the handleSlowNetwork setting made in onCreate
	 * applies to it as a whole, not only to this fragment.
	 */
	private final ImageLoader imageLoader = ImageLoader.getInstance();
	private float density;
	private int screenWidth;
	private int placeholderWidth;
	/**
	 * onCreate lowers this to 60 on a non-wifi network whose category is 2; otherwise it stays at
	 * 90.
	 */
	private int imageQuality = 90;

	public static final BannerFragment newInstance(Banner banner) {
		BannerFragment banner_fragment = new BannerFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("banner", banner);
		banner_fragment.setArguments(bundle);
		return banner_fragment;
	}

	@Override
	public View initContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Logger.error("yq", "BannerFragment -> initContentView");

		RelativeLayout ll = (RelativeLayout) inflater.inflate(
				R.layout.fragment_phone_banner, container, false);

		ImageView member_avatar = (ImageView) ll.findViewById(R.id.image_view);
		member_avatar.setOnClickListener(this);

		// The image is resized to the full screen width and a height of 180dp. With the defaults
		// of width 720 and density 2, that requests 720 by 360 pixels.
		String imageUrl = ImageUtils.buildResizedUrl(banner.imageUrl,
				screenWidth, (int) (180 * density), imageQuality);
		imageLoader.displayImage(imageUrl, member_avatar);

		return ll;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setClass(getActivity(), TripDetailActivity.class);
		// Only the banner id is passed, under key_id.
		intent.putExtra("key_id", banner.id);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getArguments();
		// Arguments take priority over saved state. newInstance always sets arguments, so saved
		// state is read only for instances created some other way.
		if (null != bundle) {
			banner = bundle.getParcelable("banner");
		} else if (null != savedInstanceState) {
			banner = savedInstanceState.getParcelable("banner");
		}

		connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

		// The defaults of 2 and 720 apply when these preferences were never written.
		density = preferences.getFloat("key_density", 2);
		screenWidth = preferences.getInt("key_screen_width", 720);

		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// With no active network, the loader setting and the quality are left unchanged.
		if (networkInfo != null) {
			int netCategory = NetworkUtil.networkTypeCategory(networkInfo
					.getSubtype());
			if (!NetworkUtil.isWifiConnected(getActivity())) {
				// 当前网络是非wifi，特别考虑2G网络
				if (netCategory == 2) {
					imageLoader.handleSlowNetwork(true);
					imageQuality = 60;
				} else {
					imageLoader.handleSlowNetwork(false);
				}
			} else {
				imageLoader.handleSlowNetwork(false);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putParcelable("banner", banner);
	}

}
