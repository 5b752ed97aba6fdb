package net.jalrilix.phone.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 数字、号码、文件和设备相关的工具函数。
 */
public final class NumberUtils {

	/**
	 * 中国大陆手机号码：11位，以1开头
	 */
	private static final Pattern MOBILE_PATTERN = Pattern.compile("1[3-9]\\d{9}");

	/**
	 * Same Han range as PinyinUtil.
	 */
	private static final Pattern CHINESE_PATTERN = Pattern.compile("[\\u4e00-\\u9fa5]");

	private static final int PASSWORD_MIN_LENGTH = 6;
	private static final int PASSWORD_MAX_LENGTH = 16;

	/**
	 * Below this much free space the storage counts as not available for saving pictures.
	 */
	private static final long MIN_AVAILABLE_BYTES = 20L * 1024 * 1024;

	/**
	 * 工具类不可实例化
	 */
	private NumberUtils() {

	}

	/**
	 * Protocol fields are boxed and null when absent; these give 0 for null.
	 */
	public static int unbox(Integer value) {
		return value == null ? 0 : value.intValue();
	}

	public static long unbox(Long value) {
		return value == null ? 0L : value.longValue();
	}

	public static double unwrapDouble(Double value) {
		return value == null ? 0.0 : value.doubleValue();
	}

	public static int toInt(Integer value) {
		return unbox(value);
	}

	public static int toNumber(Integer value) {
		return unbox(value);
	}

	public static int parseNumber(Integer value) {
		return unbox(value);
	}

	public static double parseNumber(Double value) {
		return unwrapDouble(value);
	}

	public static long toLong(Long value) {
		return unbox(value);
	}

	public static long toLongValue(Long value) {
		return unbox(value);
	}

	/**
	 * Protocol time in seconds, kept in seconds.
	 */
	public static long toTimestamp(Long value) {
		return unbox(value);
	}

	public static long parseTime(Long value) {
		return unbox(value);
	}

	public static int toGender(Integer value) {
		return unbox(value);
	}

	public static int parseGender(Integer value) {
		return unbox(value);
	}

	public static int toPacketType(Integer value) {
		return unbox(value);
	}

	/**
	 * A count is never negative: -1 gives 0.
	 */
	public static int getCount(int count) {
		return count > 0 ? count : 0;
	}

	/**
	 * -1, 0 or 1
	 */
	public static int sign(int value) {
		return Integer.signum(value);
	}

	/**
	 * Whole numbers without decimals ("12"), others to two decimals ("12.5").
	 */
	public static String format(double number) {
		if (number == Math.rint(number) && Math.abs(number) < Long.MAX_VALUE) {
			return Long.toString((long) number);
		}
		return String.valueOf(Math.round(number * 100) / 100.0);
	}

	/**
	 * 文件大小，例如"0B"、"12.5KB"、"3.2MB"
	 */
	public static String formatFileSize(long size) {
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return String.format(Locale.US, "%.1fKB", size / 1024.0);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.1fMB", size / (1024.0 * 1024));
		}
		return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
	}

	/**
	 * 字符串中汉字的个数，null为0
	 */
	public static int countChinese(String text) {
		int count = 0;
		if (text != null) {
			Matcher matcher = CHINESE_PATTERN.matcher(text);
			while (matcher.find()) {
				count++;
			}
		}
		return count;
	}

	public static int chineseCharCount(String text) {
		return countChinese(text);
	}

	public static int countChineseChars(String text) {
		return countChinese(text);
	}

	/**
	 * 是否为手机号码（11位，以1开头）
	 */
	public static boolean isPhoneNumber(String number) {
		return number != null && MOBILE_PATTERN.matcher(number).matches();
	}

	public static boolean isValidPhoneNumber(String number) {
		return isPhoneNumber(number);
	}

	/**
	 * 密码长度为6到16个字符
	 */
	public static boolean isValidPassword(String password) {
		return password != null && password.length() >= PASSWORD_MIN_LENGTH
				&& password.length() <= PASSWORD_MAX_LENGTH;
	}

	/**
	 * Digits only and within int range, so Integer.valueOf will accept it.
	 */
	public static boolean isValidNumber(String text) {
		if (text == null || !text.matches("\\d+")) {
			return false;
		}
		try {
			Integer.parseInt(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Digits of a mobile number without separators and without the +86 prefix.
	 */
	private static String mobileDigits(String number) {
		String digits = number.replaceAll("[\\s-]", "");
		if (digits.startsWith("+86")) {
			digits = digits.substring(3);
		} else if (digits.startsWith("86") && digits.length() == 13) {
			digits = digits.substring(2);
		}
		return digits;
	}

	/**
	 * 手机号码按3-4-4分组显示，例如"138 0013 8000"；其他号码原样返回，null为""。
	 */
	public static String formatMobile(String number) {
		if (number == null) {
			return "";
		}
		String digits = mobileDigits(number);
		if (!isPhoneNumber(digits)) {
			return number;
		}
		return digits.substring(0, 3) + " " + digits.substring(3, 7) + " " + digits.substring(7);
	}

	public static String formatPhoneNumber(String number) {
		return formatMobile(number);
	}

	/**
	 * 隐藏手机号码中间四位，例如"138****8000"；较短的号码只保留首尾各一位，null为""。
	 */
	public static String maskMobile(String number) {
		if (number == null) {
			return "";
		}
		String digits = mobileDigits(number);
		if (digits.length() >= 11) {
			return digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
		}
		if (digits.length() <= 2) {
			return digits;
		}
		StringBuilder sb = new StringBuilder();
		sb.append(digits.charAt(0));
		for (int i = 1; i < digits.length() - 1; i++) {
			sb.append('*');
		}
		sb.append(digits.charAt(digits.length() - 1));
		return sb.toString();
	}

	/**
	 * 路径或URL的最后一段，例如"/a/b/c.jpg"为"c.jpg"。Query and fragment are dropped.
	 */
	public static String getFileName(String path) {
		if (path == null) {
			return "";
		}
		int end = path.length();
		int query = path.indexOf('?');
		if (query >= 0) {
			end = query;
		}
		int fragment = path.indexOf('#');
		if (fragment >= 0 && fragment < end) {
			end = fragment;
		}
		String name = path.substring(0, end);
		return name.substring(name.lastIndexOf('/') + 1);
	}

	/**
	 * 文件扩展名，小写，不带点，例如"a/b.JPG"为"jpg"；没有扩展名时为""。
	 */
	public static String getExtension(String path) {
		String name = getFileName(path);
		int dot = name.lastIndexOf('.');
		if (dot < 0 || dot == name.length() - 1) {
			return "";
		}
		return name.substring(dot + 1).toLowerCase(Locale.US);
	}

	/**
	 * 文件所在目录的名称，例如"/sdcard/DCIM/Camera/a.jpg"为"Camera"；没有目录时为""。
	 */
	public static String getFolderName(String path) {
		if (path == null) {
			return "";
		}
		File parent = new File(path).getParentFile();
		return parent == null ? "" : parent.getName();
	}

	/**
	 * The folder name of a file, as getFolderName gives it for a path.
	 */
	public static String fromFile(File file) {
		return getFolderName(file.getAbsolutePath());
	}

	/**
	 * 目录不存在时创建，返回目录是否存在
	 */
	public static boolean ensureDirectory(File dir) {
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.isDirectory();
	}

	/**
	 * 复制文件，覆盖已有的目标文件，返回是否成功
	 */
	public static boolean copyFile(File src, File dst) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(dst);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
			return true;
		} catch (IOException e) {
			Logger.error("yq", "can not copy " + src + " to " + dst, e);
			return false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static boolean isExternalStorageMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Free bytes that the app may use on the volume of the path; 0 when it cannot be read.
	 */
	public static long getAvailableBytes(File path) {
		try {
			StatFs stat = new StatFs(path.getPath());
			return stat.getAvailableBytes();
		} catch (IllegalArgumentException e) {
			return 0L;
		}
	}

	/**
	 * External storage is mounted and has at least 20 MB free.
	 */
	public static boolean isStorageAvailable(Context context) {
		return isExternalStorageMounted()
				&& getAvailableBytes(getStorageDir(context)) >= MIN_AVAILABLE_BYTES;
	}

	/**
	 * 创建应用的存储目录和缓存目录
	 */
	public static void initStorage(Context context) {
		getStorageDir(context);
		getCacheDir(context);
	}

	/**
	 * 应用的存储目录：外部存储上的应用目录，没有外部存储时为内部存储的files目录。Created when
	 * missing. Pictures from the camera and crop results are written here.
	 */
	public static File getStorageDir(Context context) {
		File dir = null;
		if (isExternalStorageMounted()) {
			dir = context.getExternalFilesDir(null);
		}
		if (dir == null) {
			dir = context.getFilesDir();
		}
		ensureDirectory(dir);
		return dir;
	}

	public static File getStorageDirectory(Context context) {
		return getStorageDir(context);
	}

	public static File getImageDir(Context context) {
		return getStorageDir(context);
	}

	public static File getImageDirectory(Context context) {
		return getStorageDir(context);
	}

	public static File getPictureDir(Context context) {
		return getStorageDir(context);
	}

	public static File getPictureDirectory(Context context) {
		return getStorageDir(context);
	}

	/**
	 * 应用的缓存目录：外部存储上的应用缓存目录，没有外部存储时为内部缓存目录。Created when missing.
	 */
	public static File getCacheDir(Context context) {
		File dir = null;
		if (isExternalStorageMounted()) {
			dir = context.getExternalCacheDir();
		}
		if (dir == null) {
			dir = context.getCacheDir();
		}
		ensureDirectory(dir);
		return dir;
	}

	public static File getCacheDirectory(Context context) {
		return getCacheDir(context);
	}

	/**
	 * 设备标识，即ANDROID_ID
	 */
	public static String getDeviceId(Context context) {
		return DeviceUtil.getAndroidId(context);
	}

	/**
	 * CPU核数
	 */
	public static int getCoreCount(Context context) {
		return Runtime.getRuntime().availableProcessors();
	}

	private static String readFirstLine(String path) {
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(path));
			return reader.readLine();
		} catch (IOException e) {
			return null;
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * CPU最高频率，单位kHz；读取失败时为0
	 */
	public static int getCpuFrequency() {
		String line = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		if (line != null) {
			try {
				return Integer.parseInt(line.trim());
			} catch (NumberFormatException e) {
			}
		}
		return 0;
	}

	/**
	 * 内存总量，单位kB（/proc/meminfo的MemTotal）；读取失败时为0
	 */
	public static int getTotalMemory() {
		String line = readFirstLine("/proc/meminfo");
		if (line != null) {
			Matcher matcher = Pattern.compile("MemTotal:\\s*(\\d+)").matcher(line);
			if (matcher.find()) {
				try {
					return Integer.parseInt(matcher.group(1));
				} catch (NumberFormatException e) {
				}
			}
		}
		return 0;
	}

	/**
	 * 应用的版本名称；取不到时为""
	 */
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 读取AndroidManifest中application的meta-data，没有时返回defaultValue
	 */
	public static String getMetaValue(Context context, String name, String defaultValue) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				Object value = info.metaData.get(name);
				if (value != null) {
					return String.valueOf(value);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return defaultValue;
	}
}
