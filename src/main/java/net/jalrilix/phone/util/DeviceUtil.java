package net.jalrilix.phone.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * 设备信息相关工具函数。
 */
public final class DeviceUtil {

	/**
	 * 工具类不可实例化
	 */
	private DeviceUtil() {

	}

	/**
	 * Settings.Secure.ANDROID_ID; null when the system has none.
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 设备描述：品牌、型号、系统版本和屏幕尺寸，例如
	 * "Xiaomi MI 4LTE, Android 6.0.1 (API 23), 1080x1920, density 3.0"。
	 */
	public static String getDeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		StringBuilder sb = new StringBuilder();
		sb.append(Build.BRAND).append(' ').append(Build.MODEL)
				.append(", Android ").append(Build.VERSION.RELEASE)
				.append(" (API ").append(Build.VERSION.SDK_INT).append(')')
				.append(", ").append(metrics.widthPixels).append('x').append(metrics.heightPixels)
				.append(", density ").append(metrics.density);
		return sb.toString();
	}

	/**
	 * HTTP请求的User-Agent：应用名加上系统默认的User-Agent（http.agent），没有时用系统版本和型号。
	 */
	public static String getUserAgent() {
		String agent = System.getProperty("http.agent");
		if (TextUtils.isEmpty(agent)) {
			agent = "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
		}
		return "JalriLix_Android_Phone (" + agent + ")";
	}
}
