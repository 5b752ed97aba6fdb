/*
 * Clears the shared image loader's disk cache on a background thread while the size label reads as
 * clearing and the clear button is disabled. On completion it toasts success, shows a size of zero
 * in the label and re-enables the button. On cancellation it only re-enables the button.
 */
package net.jalrilix.phone.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.jalrilix.phone.R;
import net.jalrilix.phone.util.NumberUtils;

/**
 * 图像缓存清除任务类
 */
final class ImageCacheClearTask extends AsyncTask<Void, Void, Integer> {
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_FAILURE = 1;
    /**
     * The settings screen whose cacheSizeView, defaultLabel and clearCacheButton this task updates
     * from its UI-thread callbacks.
     */
    final ImageSettingsActivity activity;
    private final Context context;

    public ImageCacheClearTask(ImageSettingsActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    protected Integer clearDiskCache(Void... params) {
        ImageLoader loader = ImageLoader.getInstance();
        DiskCache diskCache = loader.getDiskCache();
        diskCache.clear();

        return RESULT_SUCCESS;
    }

    /**
     * The label is filled from a fixed size of zero rather than by measuring the directory again;
     * defaultLabel is a format string that takes the formatted size.
     */
    protected void showClearResult(Integer result) {
        Toast.makeText(context, R.string.alert_clear_cache_succeed, Toast.LENGTH_SHORT).show();
        activity.cacheSizeView.setText(String.format(activity.defaultLabel,
                NumberUtils.formatFileSize(0L)));
        if (activity.clearCacheButton != null) {
            if (!activity.clearCacheButton.isEnabled()) {
                activity.clearCacheButton.setEnabled(true);
            }
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return clearDiskCache(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        showClearResult(result);
    }

    protected void onCancelled() {
        super.onCancelled();
        if (activity.clearCacheButton != null) {
            if (!activity.clearCacheButton.isEnabled()) {
                activity.clearCacheButton.setEnabled(true);
            }
        }
    }

    /**
     * Disables the button for the duration of the task; both completion and cancellation turn it
     * back on.
     */
    protected void onPreExecute() {
        super.onPreExecute();
        activity.cacheSizeView.setText(R.string.indicator_clearing);
        if (activity.clearCacheButton != null) {
            if (activity.clearCacheButton.isEnabled()) {
                activity.clearCacheButton.setEnabled(false);
            }
        }
    }
}
