/*
 * Measures the image loader's disk cache in the background and writes the formatted total into the
 * settings screen's size label, which shows a calculating indicator in the meantime.
 */
package net.jalrilix.phone.activity;

import android.os.AsyncTask;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

final class ImageCacheSizeTask extends AsyncTask<Void, Void, Integer> {
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILURE = 1;
    final ImageSettingsActivity activity;

    /**
     * Accumulated on the background thread and read in onPostExecute; AsyncTask makes the write
     * visible to the UI thread.
     */
    private long cacheSize = 0;

    ImageCacheSizeTask(ImageSettingsActivity activity) {
        this.activity = activity;
    }

    /**
     * 计算图片缓存的大小
     */
    protected Integer computeCacheSize(Void... params) {
        ImageLoader loader = ImageLoader.getInstance();
        DiskCache cache = loader.getDiskCache();
        // Only top-level entries are summed. listFiles returns null when the path is not a
        // readable directory, and the size then stays at 0.
        File[] files = cache.getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                cacheSize += file.length();
            }
        }
        return RESULT_SUCCESS;
    }

    /**
     * 显示缓存大小
     */
    protected void showCacheSize(Integer result) {
        activity.cacheSizeView.setText(String.format(activity.defaultLabel, NumberUtils.formatFileSize(cacheSize)));
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return computeCacheSize(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showCacheSize(result);
    }

    protected void onPreExecute() {
        super.onPreExecute();
        activity.cacheSizeView.setText(R.string.indicator_calculating);
    }
}
