/*
 * Scans the device's media store in the background to build the image picker's gallery, grouped by
 * folder. Thumbnail paths are first collected by image id. Each external image is then read newest
 * first, skipped if its file is gone, and paired with a thumbnail when one exists. Every kept
 * image goes into the task's full list and into its folder's list in the activity's folderImages
 * map, and the 全部 key receives the full list at the end. On the UI thread, the folder names and
 * the full list are copied into the activity, and its spinner and grid are refreshed.
 */
package net.jalrilix.phone.activity;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.jalrilix.phone.model.Image;
import net.jalrilix.phone.util.NumberUtils;

/**
 * 图片加载任务类
 */
final class ImagePickerLoadTask extends AsyncTask<Void, Integer, Boolean> {
    final ImagePickerActivity activity;
    /**
     * Every kept image in media-store order, newest first; applyResult copies it into the
     * activity's images list.
     */
    private final ArrayList<Image> images = new ArrayList<Image>();
    /**
     * Folder names in first-seen order, with 全部 always first so that spinner position 0 selects
     * all images.
     */
    private final ArrayList<String> folderNames = new ArrayList<String>();
    private final Context context;

    public ImagePickerLoadTask(ImagePickerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        folderNames.add("全部");
        activity.folderImages.put("全部", new ArrayList<Image>());

        Uri thumbUri;
        Uri path;
        String picPath;
        int imageId;
        int orientation;
        String folderName;
        ArrayList<Image> folderImages;
        File file;
        ContentResolver resolver;
        Cursor cursor;

        String[] thumbProjection;
        Map<Integer, String> idThumbnailMap;

        idThumbnailMap = new HashMap<Integer, String>();
        resolver = context.getContentResolver();
        thumbProjection = new String[] {MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};//列索引 0、1

        // 加载内存中的缩略图
        cursor = resolver.query(MediaStore.Images.Thumbnails.INTERNAL_CONTENT_URI, thumbProjection, null, null, null);
        // Internal thumbnails are read before external ones, so an id present in both ends up with
        // the external path.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageId = cursor.getInt(0);
                picPath = cursor.getString(1);
                // Only thumbnails whose file still exists are kept, so a stale path never reaches
                // an Image.
                if (!TextUtils.isEmpty(picPath)) {
                    file = new File(picPath);
                    if (file.exists() && file.isFile()) {
                        idThumbnailMap.put(imageId, picPath);
                    }
                }
            }
            cursor.close();
        }

        // 加载外存（SD卡）中的缩略图
        cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, thumbProjection, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageId = cursor.getInt(0);
                picPath = cursor.getString(1);
                if (!TextUtils.isEmpty(picPath)) {
                    file = new File(picPath);
                    if (file.exists() && file.isFile()) {
                        idThumbnailMap.put(imageId, picPath);
                    }
                }
            }
            cursor.close();
        }

        String[] imageProjection = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};//列索引 0、1、2
        String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
        cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageProjection, null, null, orderBy);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                picPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                folderName = NumberUtils.getFolderName(picPath);
                // A folder is registered before the file existence check below, so a folder whose
                // images are all missing still appears, with an empty list.
                if (!TextUtils.isEmpty(folderName) && !folderNames.contains(folderName)) {
                    folderNames.add(folderName);
                    activity.folderImages.put(folderName, new ArrayList<Image>());
                }
                thumbUri = null;
                file = new File(picPath);
                if (file.exists() && file.isFile()) {
                    path = Uri.fromFile(file);
                } else {
                    continue;
                }
                // Without a thumbnail entry, thumbUri stays null and only the full-size uri is
                // set; picPath is reused here for the thumbnail path.
                if (idThumbnailMap.containsKey(imageId)) {
                    picPath = idThumbnailMap.get(imageId);
                    file = new File(picPath);
                    thumbUri = Uri.fromFile(file);
                }

                // 根据不同的orientation获取图片所需旋转的度数
                orientation = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION));

                // The full list and the folder group share the same Image instance.
                images.add(new Image(imageId, folderName, thumbUri, path, orientation));
                // An empty folder name has no map entry, so such an image lands only in the full
                // list and, later, in the 全部 bucket.
                folderImages = activity.folderImages.get(folderName);
                if (folderImages != null) {
                    folderImages.add(images.get(images.size() - 1));
                }
            }
            cursor.close();
        }

        // This runs after the scan, so 全部 holds the same instances in the same newest-first order
        // as images.
        activity.folderImages.get("全部").addAll(images);

        return true;
    }

    /**
     * 将结果应用于Activity
     */
    protected void applyResult(Boolean result) {
        super.onPostExecute(result);

        // Clear-then-add replaces the contents of the activity's own lists rather than the list
        // objects themselves.
        activity.folderNames.clear();
        activity.folderNames.addAll(folderNames);
        activity.folderSpinner.setAdapter(activity.folderAdapter);
        // Selects the 全部 entry at index 0; the item listener is attached only after this call.
        activity.folderSpinner.setSelection(0, true);
        activity.folderSpinner.setOnItemSelectedListener(activity);

        activity.images.clear();
        activity.images.addAll(images);
        if (activity.gridAdapter != null) {
            activity.gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        applyResult(result);
    }

    protected void onCancelled() {
        super.onCancelled();
    }

    protected void onPreExecute() {
        super.onPreExecute();
    }
}
