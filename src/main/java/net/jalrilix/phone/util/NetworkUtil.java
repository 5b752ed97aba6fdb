/*
 * Static helpers that query the connectivity, telephony and location system services for the
 * current network state. They also map telephony network type codes to a generation or a display
 * name. Each check reads fresh state from the Context on every call and keeps nothing between
 * calls.
 */
package net.jalrilix.phone.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.List;

public class NetworkUtil {
	
	/**
	 * 工具类不可实例化
	 */
	private NetworkUtil() {
		
	}
	
	/**
	 * <p>
	 * Categorize the network type by generation
	 * </p>
	 * 
	 * @param subType The network type
	 * @return 0->Unknown; 2->2G; 3->3G; 4->4G
	 */
	public static int networkTypeCategory(int subType) {
		// Types not listed, including NETWORK_TYPE_UNKNOWN, stay 0. For example, LTE maps to 4 and
		// EDGE maps to 2.
		int category = 0;
		switch (subType) {
		case TelephonyManager.NETWORK_TYPE_UMTS:
		case TelephonyManager.NETWORK_TYPE_HSDPA:
		case TelephonyManager.NETWORK_TYPE_HSPA:
		case TelephonyManager.NETWORK_TYPE_HSUPA:
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
		case TelephonyManager.NETWORK_TYPE_EHRPD:
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			category = 3;
			break;

		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			category = 2;
			break;
			
		case TelephonyManager.NETWORK_TYPE_LTE:
			category = 4;
			break;

		}
		return category;
	}

	public final static boolean isLegacySdk() {
		// True only below API level 8 (FROYO).
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
	}

	public final static boolean isAnyNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean isConnected = false;
		if (connMgr != null) {
			// Looks at every network the manager reports, not only the active one, so a connected
			// non-active network also counts.
			NetworkInfo[] networkInfos = connMgr.getAllNetworkInfo();
			if (networkInfos != null) {
				for (int i = 0; i < networkInfos.length; i++) {
					if (networkInfos[i].getState() == NetworkInfo.State.CONNECTED) {
						isConnected = true;
						break;
					}
				}
			}
		}
		return isConnected;
	}

	public final static boolean isConnectingOrConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				// Also true while the active network is still connecting, unlike
				// isActiveNetworkConnected.
				return info.isConnectedOrConnecting();
			}
		}
		return false;
	}

	/**
	 * 当前网络是否可用
	 * @param context
	 * @return 
	 */
	public final static boolean isActiveNetworkAvailable(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Available means the network could be used, not that it is connected. No active network
		// gives false.
		return info != null ? info.isAvailable() : false;
	}

	/**
	 * 当前网络是否为已连接的WiFi
	 * @param context
	 * @return 
	 */
	public final static boolean isWifiConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Requires both a connected state and the Wi-Fi type, so a Wi-Fi network that is still
		// connecting gives false.
		if (info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}

	/**
	 * 当前网络是否为移动网络
	 * @param context
	 * @return 
	 */
	public final static boolean isMobileConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		// Only the type is checked, so an active mobile network counts even before it is
		// connected.
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			return true;
		}
		return false;
	}

	/**
	 * 当前网络已连接或者电话网络类型为UMTS
	 * @param context
	 * @return 
	 */
	public final static boolean isConnectedOrUmts(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony type is checked only when the active network is missing or not in the
		// CONNECTED state.
		return ((connMgr.getActiveNetworkInfo() != null && connMgr.getActiveNetworkInfo().getState() == NetworkInfo.State.CONNECTED) || telephonyManager.getNetworkType() == TelephonyManager.NETWORK_TYPE_UMTS);
	}

	public final static boolean isLocationEnabled(Context context) {
		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Passing true lists only enabled providers, so any single enabled provider makes this
		// true.
		List<String> list = locManager.getProviders(true);
		return list != null && list.size() > 0;
	}

	public final static void disableKeepAlive() {
		if (NetworkUtil.isLegacySdk()) {
			// This system property applies to the whole process for later HTTP connections, and it
			// is set only on legacy SDKs.
			System.setProperty("http.keepAlive", "false");
		}
	}

	public final static String networkTypeName(int networkType) {
		String networktype = null;
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
			networktype = "GPRS";
			break;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			networktype = "EDGE";
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			networktype = "UMTS";
			break;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			networktype = "HSDPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			networktype = "HSUPA";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			networktype = "HSPA";
			break;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			networktype = "CDMA";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			networktype = "CDMA - EvDo rev. 0";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			networktype = "CDMA - EvDo rev. A";
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			networktype = "CDMA - EvDo rev. B";
			break;
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			networktype = "CDMA - 1xRTT";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			networktype = "LTE";
			break;
		case TelephonyManager.NETWORK_TYPE_EHRPD:
			networktype = "CDMA - eHRPD";
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			networktype = "HSPA+";
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			networktype = "iDEN";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			// NETWORK_TYPE_UNKNOWN gets a fixed label, while any unlisted code falls to default
			// and is returned as its decimal number.
			networktype = "未知";
			break;
		default:
			networktype = String.valueOf(networkType);
			break;
		}
		return networktype;
	}

	/**
	 * 当前网络是否已连接
	 * @param context
	 * @return 
	 */
	public final static boolean isActiveNetworkConnected(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connMgr != null) {
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			// Checks both isConnected and the CONNECTED state of the active network. A null
			// manager or no active network gives false.
			if (info != null && info.isConnected() && info.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			}
		}
		return false;
	}
}
