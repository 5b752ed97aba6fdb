/*
 * Static helpers for three jobs: decoding local image files into downsampled, EXIF-rotated,
 * JPEG-compressed bitmaps; rewriting uploaded-image URLs with size and quality suffixes; and
 * listing image paths from the media store. The decoding methods use a two-pass BitmapFactory
 * pattern: a bounds-only pass fills outWidth and outHeight, a sample size is derived from them,
 * then the real decode runs. decodeAndCompress chains calculateInSampleSize, readExifRotation,
 * rotateBitmap and compressBitmap, and the caller's ByteArrayOutputStream ends up holding the JPEG
 * bytes. The three URL builders share findFormatIdx, which lets them repeat the file extension
 * after the inserted suffix.
 */
package net.jalrilix.phone.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图像相关工具函数。
 */
public final class ImageUtils {
	
	/**
	 * 解析上传的图片的URL中的尺寸信息，格式为/{width}x{height}。
	 */
	private static final Pattern SIZE_PATTERN = Pattern.compile(".*/(\\d+)[xX](\\d+).*");
	
	/**
	 * Returns how far the more overshooting side exceeds its limit, or 1 when both sides fit; e.g.
	 * 2000x1000 against 1000x800 gives max(2.0, 1.25) = 2.0.
	 */
	public static double getScale(int width, int height, int limitWidth, int limitHeight) {
		if (width <= limitWidth && height <= limitHeight) {
			return 1;
		}
		double scaleWidth = width * 1.0 / limitWidth;
		double scaleHeight = height * 1.0 / limitHeight;
		return Math.max(scaleWidth, scaleHeight);
	}

	/**
	 * Reads the dimensions left by a bounds-only decode and rounds each ratio, so a 1500x1000
	 * image against 640x800 gives round(1.25) = 1 and round(2.34) = 2, and 2 is chosen.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
	    final int height = options.outHeight;
	    final int width = options.outWidth;
	    int inSampleSize = 1;

	    // An image already within both limits keeps a sample size of 1 and is decoded at full
	    // resolution.
	    if (height > reqHeight || width > reqWidth) {
	        // Calculate ratios of height and width to requested height and width
	        final int heightRatio = Math.round((float) height / reqHeight);
	        final int widthRatio = Math.round((float) width / reqWidth);

	        // Choose the larger ratio as inSampleSize value, so that both
	        // dimensions are scaled down to about the requested size.
	        inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
	    }

	    return inSampleSize;
	}
	
	/**
	 * A null input yields null, so a failed decode passes straight through; otherwise the whole
	 * bitmap is redrawn through a rotation matrix with filtering enabled.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotateDegree) {
		// rotate bitmap.
        Bitmap rotatedBitmap;
        if (bitmap == null) {
        	rotatedBitmap = null;
        } else {
        	int width = bitmap.getWidth();
        	int height = bitmap.getHeight();
        	Matrix m = new Matrix();
        	m.postRotate(rotateDegree);
        	rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, m, true);
        }
        return rotatedBitmap;
	}
	
	/**
	 * Always writes a quality-100 JPEG into byteStream first, so on return the stream holds the
	 * encoded bytes whichever branch runs.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap, ByteArrayOutputStream byteStream) {
		// compress.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream);
        // The check uses in-memory pixel size (row bytes times height), not the encoded size; a
        // 640x480 ARGB_8888 bitmap has 2560 x 480 = 1,228,800 bytes and enters this branch.
        if (bitmap.getRowBytes() * bitmap.getHeight() > 307200) {
            int quality = 90;
            // Each pass clears the stream and re-encodes at the next lower quality, 90, then 80
            // and so on, until the encoded bytes are no more than 307200.
            while(byteStream.toByteArray().length > 307200) {
                byteStream.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteStream);
                quality -= 10;
            }
            // Decoding the final bytes back makes the returned bitmap match what the stream holds;
            // when the size check fails, the input bitmap is returned as is.
            bitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(byteStream.toByteArray()), null, null);
        }
        return bitmap;
	}

	/**
	 * Scale is the larger of the two overshoot ratios, rounded to the nearest integer for
	 * inSampleSize: 3000x2000 against 1000x1000 gives scale 3.0 and sample size 3, while a scale
	 * of 2.4 gives 2 and leaves the result above the request.
	 */
	public static Bitmap decodeBitmapFromFile(String pathName, int reqWidth, int reqHeight) {
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, option);
        double scale = Math.max(option.outWidth * 1.0d / reqWidth, option.outHeight * 1.0d / reqHeight);

        if (scale > 1) {
            option.inSampleSize = (int)Math.round(scale);
            // These estimated sizes are only set on the options object; the full decode below
            // fills outWidth and outHeight again.
            option.outWidth = (int)Math.round(option.outWidth / scale);
            option.outHeight = (int)Math.round(option.outHeight / scale);
        }    else {
            option.inSampleSize = 1;
        }
		// Clearing inJustDecodeBounds makes the second call return pixels; the first call only
		// filled in the bounds.
		option.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, option);
	}

	/**
	 * 按640x800采样解码图片，按EXIF方向旋转后再进行压缩。
	 */
	public static Bitmap decodeAndCompress(String pathName, ByteArrayOutputStream byteStream) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The target is fixed at 640x800, so a 1280x1600 photo is sampled by 2 to about 640x800.
		BitmapFactory.decodeFile(pathName, options);
		
		// Calculate inSampleSize
	    options.inSampleSize = ImageUtils.calculateInSampleSize(options, 640, 800);
        options.inJustDecodeBounds = false;
        
		final Bitmap bitmap = BitmapFactory.decodeFile(pathName, options);
		// Returning early keeps a failed decode from reaching rotation and compression.
		if (bitmap == null) {
			return null;
		}
        // Rotation runs before compression so the bytes written to byteStream are upright; the
        // EXIF tag is read from the file because the decoded bitmap carries no orientation.
        return compressBitmap(rotateBitmap(bitmap, readExifRotation(pathName)), byteStream);
	}
	
	/**
	 * Returns a timestamped path under the public DCIM/Camera folder, creating that folder if it
	 * is missing; the image file itself is not created here.
	 */
	public static File createCameraImageFile() {
		File imageFile;
        
        String timeStr = new SimpleDateFormat("yyyyMMddHH_mmss").format(new Date());
        File DCIMFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File cameraFile = new File(DCIMFile,"Camera");
        if (!cameraFile.exists())
        	cameraFile.mkdir();
        
        imageFile = new File(cameraFile, "IMG_"+timeStr+".jpg");
        // The name has one-second resolution, so a second capture in the same second removes the
        // earlier file.
        if (imageFile.exists()) {
        	imageFile.delete();
        }
        
        return imageFile;
	}
	
	/**
	 * Takes the last dot before the query string, or before the end when there is none, and keeps
	 * it only if it lies after the last slash; e.g. "a/b.jpg?x=1" gives 3, the index of ".jpg",
	 * and a final segment with no dot gives -1.
	 */
	private static int findFormatIdx(String url, int paramIdx) {
		int end = paramIdx > 0 ? paramIdx : url.length();
		int dotIdx = url.lastIndexOf('.', end);
		return dotIdx > url.lastIndexOf('/', end) ? dotIdx : -1;
	}
	
	/**
	 * 为上传的照片的URL加上质量参数。
	 */
	public static String buildQualityUrl(String originalUrl, int quality) {
		StringBuilder sb = new StringBuilder();
		// remove params in origin URL:
		int paramIdx = originalUrl.indexOf('?');
		int formatIdx = findFormatIdx(originalUrl, paramIdx);
		// A '?' at index 0 counts as no query, so the whole string is kept.
		if (paramIdx > 0) {
			sb.append(originalUrl.substring(0, paramIdx));
		} else {
			sb.append(originalUrl);
		}
		sb.append('@').append(quality).append("q_0r");
		// An extension dot at index 0 is treated as absent and nothing is appended after the
		// suffix.
		if (formatIdx > 0) {
			if (paramIdx > 0) {
				sb.append(originalUrl.substring(formatIdx, paramIdx));
			} else {
				sb.append(originalUrl.substring(formatIdx));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 按尺寸处理上传的照片的URL。
	 */
	public static String buildResizedUrl(String originalUrl, int width, int height, int quality) {
		StringBuilder sb = new StringBuilder();
		// remove params in origin URL:
		int paramIdx = originalUrl.indexOf('?');
		int formatIdx = findFormatIdx(originalUrl, paramIdx);
		if (paramIdx > 0) {
			sb.append(originalUrl.substring(0, paramIdx));
		} else {
			sb.append(originalUrl);
		}
		sb.append('@').append(width).append("w_")
				.append(height).append("h_1e_1c_0i_0o_")
				.append(quality).append("q_0r");
		if (formatIdx > 0) {
			if (paramIdx > 0) {
				sb.append(originalUrl.substring(formatIdx, paramIdx));
			} else {
				sb.append(originalUrl.substring(formatIdx));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 按指定宽高和质量处理上传的照片的URL。
	 */
	public static String buildCroppedUrl(String originalUrl, int width, int height, int quality) {
		// Differs from buildResizedUrl only in the literal text between height and quality,
		// "h_0e_0c_0i_0o_" instead of "h_1e_1c_0i_0o_"; query and extension handling is identical.
		StringBuilder sb = new StringBuilder();
		int paramIdx = originalUrl.indexOf('?');
		int formatIdx = findFormatIdx(originalUrl, paramIdx);
		if (paramIdx > 0) {
			sb.append(originalUrl.substring(0, paramIdx));
		} else {
			sb.append(originalUrl);
		}
		sb.append('@').append(width).append("w_")
		.append(height).append("h_0e_0c_0i_0o_")
		.append(quality).append("q_0r");
		if (formatIdx > 0) {
			if (paramIdx > 0) {
				sb.append(originalUrl.substring(formatIdx, paramIdx));
			} else {
				sb.append(originalUrl.substring(formatIdx));
			}
		}
		return sb.toString();
	}
	
	/**
	 * 查询外部存储中所有图片的文件路径。
	 */
	public static ArrayList<String> queryImagePaths(Context context) {
		
		// Only the _ID and DATA columns are requested, with no selection or sort order, so rows
		// come back in the provider's default order.
		final String[] STORE_IMAGES = {
			MediaStore.Images.Media._ID, 
			MediaStore.Images.Media.DATA
		};
		Cursor cursor = context.getContentResolver().query(
	    		 MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 
	    		 STORE_IMAGES, 
	    		 null, 
	    		 null,
	    		 null
	    		 );
		 ArrayList<String> result = new ArrayList<String>(cursor.getCount());
		 if (cursor.moveToFirst()) {
		      int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		      // Each row's DATA column, the file path, is added without filtering.
		      do {
		          String data = cursor.getString(dataCol);
		          result.add(data);
		      } while (cursor.moveToNext());
		 }
		 cursor.close();
		 return result;
	}
	
	/**
	 * 解析图片文件URL中的图片大小，目前支持的标记格式为/{width}x{height}格式的子串。
	 */
	public static int[] parseImageSize(String imgUrl) {
		// matches() needs the whole URL to fit, and the greedy leading ".*" lets the last "/WxH"
		// segment win, so "/a/100x200/b/300X400.jpg" yields {300, 400}; no such segment gives
		// null, and digits too large for an int make parseInt throw.
		Matcher matcher = SIZE_PATTERN.matcher(imgUrl);
		if (matcher.matches()) {
			return new int[] {Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))};
		} else {
			return null;
		}
	}
	
	/**
	 * Maps the EXIF orientation tag to degrees for rotateBitmap; flipped or transposed
	 * orientations and a missing tag give 0.
	 */
	private static int readExifRotation(String path) {
		int rotateDegree = 0;
        try {
        	ExifInterface exifInterface = new ExifInterface(path);
        	int ori = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        	switch (ori) {
        	case ExifInterface.ORIENTATION_ROTATE_90:
        		rotateDegree = 90;
        		break;
        	case ExifInterface.ORIENTATION_ROTATE_180:
        		rotateDegree = 180;
        		break;
        	case ExifInterface.ORIENTATION_ROTATE_270:
        		rotateDegree = 270;
        		break;
        	default:
        		rotateDegree = 0;
        	}
        } catch (IOException e) {
			// An unreadable file is only logged, and the method returns 0 so decoding carries on
			// unrotated.
			Logger.debug("yq", "Error while readPictureDegree, ", e);
		}
		return rotateDegree;
	}

	/**
	 * 加载bitmap并缩放到宽高均小于参数指定的最大值。
	 */
	public static Bitmap decodeBitmapScaled(String pathName, int reqWidth, int reqHeight) {
		// Unlike decodeBitmapFromFile, the sample size is the smallest power of two not below
		// scale, keeping both sides within the request.
		BitmapFactory.Options option = new BitmapFactory.Options();
		option.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, option);

		double scale = Math.max(option.outWidth * 1.0d / reqWidth, option.outHeight * 1.0d / reqHeight);

		if (scale > 1) {
			int sampleSize = 1;
			// 3000x2000 against 1000x1000 gives scale 3.0, so the loop goes 1, 2, 4 and the decode
			// comes out about 750x500.
			while (sampleSize < scale) {
				sampleSize *= 2;
			}
			option.inSampleSize = sampleSize;
			option.outWidth = (int)Math.round(option.outWidth / scale);
			option.outHeight = (int)Math.round(option.outHeight / scale);
		}    else {
			option.inSampleSize = 1;
		}
		option.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, option);
	}
}
