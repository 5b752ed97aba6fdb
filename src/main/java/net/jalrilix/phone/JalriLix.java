/*
 * Application class that on start registers itself for getInstance and gathers the device id, core
 * count and device info. It saves display metrics, plus a CPU frequency and total memory measured
 * once, to the default SharedPreferences, and it picks an image directory suffix from screen
 * density. It then sets up Universal Image Loader and the SpeechUtility speech SDK. The getters
 * return what onCreate stored, so they mean something only after it has run.
 */
package net.jalrilix.phone;

import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import net.jalrilix.phone.util.DeviceUtil;
import net.jalrilix.phone.util.NetworkUtil;
import net.jalrilix.phone.util.NumberUtils;

public class JalriLix extends Application
{
    /**
     * This is null until onCreate assigns it, so getInstance returns null before that.
     */
    private static JalriLix instance;
    public static final JalriLix getInstance() {
        return instance;
    }

    private float density = 0;
    private String deviceId;
    private int coreCount;
    private String deviceInfo;
    /**
     * Starts as "/h", and onCreate replaces it from the density buckets.
     */
    private String imageDirSuffix = "/h";
    private int cpuFrequency = 0;
    private int totalMemory = 0;

    public final String getDeviceIdString() {
        return deviceId;
    }
    public final int getCoreCount() {
        return coreCount;
    }
    public final String getDeviceInfo() {
        return deviceInfo;
    }
    public final String getImageDirSuffix() {
        return imageDirSuffix;
    }

    /**
     * True exactly when NetworkUtil reports a Wi-Fi connection; no other check applies.
     */
    public final boolean isSupported() {
        return NetworkUtil.isWifiConnected(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(this);

        deviceId = NumberUtils.getDeviceId(this);
        coreCount = NumberUtils.getCoreCount(this);
        deviceInfo = DeviceUtil.getDeviceInfo(this);
        cpuFrequency = sharedPreferences.getInt(PreferenceKeys.CPU_FREQ, 0);
        totalMemory = sharedPreferences.getInt(PreferenceKeys.TOTAL_MEMORY, 0);

        DisplayMetrics metrics = getResources()
                .getDisplayMetrics();

        density = metrics.density;
        // All writes go through this one editor and reach storage only at the commit below.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat(PreferenceKeys.DENSITY,
                metrics.density);
        editor.putInt(PreferenceKeys.SCREEN_WIDTH,
                metrics.widthPixels);
        editor.putInt(PreferenceKeys.SCREEN_HEIGHT,
                metrics.heightPixels);
        // Buckets by density: up to 1 gives /m, up to 1.5 /h, up to 2 /x, up to 3 /xx, and above 3
        // /xxx. For example, 2.75 gives /xx and exactly 1.5 gives /h.
        if (density <= 1.0f) {
            imageDirSuffix = "/m";
        } else if (density > 1.0f && density <= 1.5f) {
            imageDirSuffix = "/h";
        } else if (density > 1.5f && density <= 2.0f) {
            imageDirSuffix = "/x";
        } else if (density > 2.0f && density <= 3.0f) {
            imageDirSuffix = "/xx";
        } else if (density > 3.0f) {
            imageDirSuffix = "/xxx";
        }
        cpuFrequency = sharedPreferences.getInt(PreferenceKeys.CPU_FREQ, 0);
        // 0 is getInt's default for a missing key, so the frequency is measured on first launch
        // and stored. A measured 0 would be measured again on the next launch.
        if (cpuFrequency == 0) {
            cpuFrequency = NumberUtils.getCpuFrequency();
            editor.putInt(PreferenceKeys.CPU_FREQ, cpuFrequency);
        }
        if (cpuFrequency >= 0 && cpuFrequency < 800 * 1000) {
        } else if (cpuFrequency >= 800 * 1000 && cpuFrequency < 1000 * 1000) {
        } else if (cpuFrequency >= 1000 * 1000 && cpuFrequency < 1200 * 1000) {
        } else if (cpuFrequency >= 1200 * 1000) {
        }
        totalMemory = sharedPreferences.getInt(PreferenceKeys.TOTAL_MEMORY, 0);
        // Uses the same measure-once caching as the CPU frequency, keyed by TOTAL_MEMORY.
        if (totalMemory == 0) {
            totalMemory = NumberUtils.getTotalMemory();
            editor.putInt(PreferenceKeys.TOTAL_MEMORY, totalMemory);
        }
        // commit writes synchronously, before onCreate goes on to the image loader setup.
        editor.commit();

        File cacheDir = StorageUtils.getOwnCacheDirectory(this, "cache");
        // Defaults for every display call: ARGB_8888, at 4 bytes per pixel, with memory and disk
        // caching on.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Sets five loader threads one step below normal priority, a weak-reference memory cache,
        // disk files under cacheDir named by MD5 of the image URI, and only one cached size per
        // image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 1)
                .memoryCache(new WeakMemoryCache())
                .diskCache(new UnlimitedDiskCache(cacheDir, null, new Md5FileNameGenerator()))
                .diskCacheSize(80 * 1024 * 1024)
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .denyCacheImageMultipleSizesInMemory()
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();
        // This must run before any ImageLoader display call, because the library rejects use
        // before init.
        ImageLoader.getInstance().init(config);

        // Starts the speech SDK through SpeechUtility with its appid parameter string.
        SpeechUtility.createUtility(this, "appid=YOUR_APP_ID");
    }
}
