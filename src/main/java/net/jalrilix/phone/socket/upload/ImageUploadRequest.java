/*
 * Prepares one image upload. A factory fills content-type, length, date and cache headers and
 * derives an object key, from the file name for head uploads or from the content md5 and pixel
 * size for images. buildSigRequest packs key, content type and mode into a signature request. The
 * reply then supplies the PUT target for upload and extra URLs that pingProUrls fetches with GET.
 * pingUrl and executeUpload each close the input stream when done, so the stream serves only one
 * of them, while content already buffered into data survives.
 */
package net.jalrilix.phone.socket.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;

import net.jalrilix.phone.util.Logger;
import net.jalrilix.yactivity.protocol.ImageSigRepPacket;
import net.jalrilix.yactivity.protocol.ImageSigReqPacket;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.utils.IOUtils;

public final class ImageUploadRequest {
	public static final String AUTHORIZATION = "Authorization";
	public static final String CONTENT_MD5 = "Content-Md5";
	public static final String CONTENT_TYPE = "Content-Type";
	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String DATE = "Date";
	public static final String HOST = "Host";
	public static final String OSS_META_PREFIX = "x-oss-meta-";
	public static final String CACHE_CONTROL = "Cache-control";
	public static final String EXPIRES = "Expires";

	public static final String ACCESS_KEY_ID = "OSSAccessKeyId";
	public static final String SIGNATURE = "Signature";

	public static final String METHOD_GET = "GET";
	public static final String METHOD_PUT = "PUT";

	public static final String CACHE_PUBLIC = "public";

	/**
	 * Sent as the mode of the signature request. createForUpload sets MODE_UPLOAD and
	 * createForImage sets MODE_IMAGE; the field stays 0 otherwise.
	 */
	public static final int MODE_UPLOAD = 1;
	/**
	 * 上传图片
	 */
	public static final int MODE_IMAGE = 2;

	/**
	 * 时间格式
	 */
	public static final SimpleDateFormat DATE_FORMAT;
	static {
		// Locale.US keeps day and month names in English whatever the device locale, and the
		// zero-offset GMT zone makes z print GMT. The formatter is shared by every request.
		DATE_FORMAT = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z",
				Locale.US);
		DATE_FORMAT.setTimeZone(new SimpleTimeZone(0, "GMT"));
	}

	private int mode = 0;
	private Map<String, String> headers = null;

	private InputStream input = null;
	/**
	 * Filled only by computeMd5 when the stream cannot mark; executeUpload then writes this buffer
	 * instead of copying the stream.
	 */
	private byte[] data = null;

	public String objectKey = null;

	private ImageUploadRequest() {
	}

	// md5 按每 8 个字符分目录，最后是 <宽>x<高>.<类型>
	private String getLandscapePath(int width, int height, String fileType) {
		// md5Hex yields 32 hex characters, giving four directories. For example, width 640, height
		// 480 and type jpg give aaaaaaaa/bbbbbbbb/cccccccc/dddddddd/640x480.jpg. Any exception,
		// such as a read failure, is logged and leaves the key empty.
		String path = "";
		try {
			StringBuilder sbr = new StringBuilder();
			String md5 = computeMd5();
			for (int i = 0; i < md5.length(); i += 8) {
				sbr.append(md5.substring(i, i + 8));
				sbr.append('/');
			}
			sbr.append(width).append('x').append(height).append('.')
					.append(fileType);
			path = sbr.toString();
		} catch (Exception e) {
			Logger.debug("yq", "getLandscapePath Exception => ", e);
		}
		return path;
	}

	// 文件名分成 8/6/10 个字符的三级目录，最后是 head.<类型>
	private String buildHeadPath(String fileName, String fileType) {
		// fileName needs at least 24 characters or substring throws, and that exception is not
		// caught here or in createForUpload; characters beyond the 24th are ignored. For example,
		// abcdefgh123456ABCDEFGHIJ with png gives abcdefgh/123456/ABCDEFGHIJ/head.png.
		StringBuilder sbr = new StringBuilder();
		sbr.append(fileName.substring(0, 8)).append('/');
		sbr.append(fileName.substring(8, 14)).append('/');
		sbr.append(fileName.substring(14, 24)).append('/');
		sbr.append("head.").append(fileType);
		return sbr.toString();
	}

	/**
	 * Builds the key from the file name alone and leaves the stream unread. fileLength is sent as
	 * Content-Length without being checked against the stream.
	 */
	public static ImageUploadRequest createForUpload(String fileName,
			String fileType, InputStream inputStream, long fileLength) {
		ImageUploadRequest request = new ImageUploadRequest();
		request.mode = MODE_UPLOAD;
		request.input = inputStream;
		request.objectKey = request.buildHeadPath(fileName, fileType);
		request.headers = new HashMap<String, String>();
		request.headers.put(ImageUploadRequest.CONTENT_TYPE, "image/"
				+ fileType);
		request.headers.put(ImageUploadRequest.CONTENT_LENGTH,
				String.valueOf(fileLength));
		request.headers.put(ImageUploadRequest.DATE,
				DATE_FORMAT.format(new Date()));
		request.headers.put(ImageUploadRequest.CACHE_CONTROL,
				ImageUploadRequest.CACHE_PUBLIC);

		return request;
	}

	/**
	 * 处理 Ping 服务器
	 * 
	 * @param url
	 * @throws IOException
	 */
	private void pingUrl(String url) throws IOException {
		// Sends a GET with this request's headers and discards the body; opening and closing the
		// response stream completes the exchange. On an error status getInstance throws
		// IOException, which propagates, and the finally block still closes input.
		try {
			URL noticeUrl = new URL(url);
			System.out.println(noticeUrl);

			HttpURLConnection conn = (HttpURLConnection) noticeUrl
					.openConnection();
			conn.setRequestMethod(ImageUploadRequest.METHOD_GET);

			for (Map.Entry<String, String> entry : this.headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			conn.connect();
			InputStream is = conn.getInputStream();
			is.close();
		} finally {
			if (input != null) {
				input.close();
				input = null;
			}
		}
	}

	// 读取图片尺寸，用于生成对象路径
	public static ImageUploadRequest createForImage(String fileName,
			String fileType, InputStream inputStream, long fileLength) {
		// Only the bounds of the file at fileName are decoded, so normally no bitmap comes back
		// and the recycle branch is skipped. If decoding fails, width and height are -1.
		ImageUploadRequest request = new ImageUploadRequest();
		request.headers = new HashMap<String, String>();
		request.mode = MODE_IMAGE;
		request.input = inputStream;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap image = BitmapFactory.decodeFile(fileName, options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		if (image != null && !image.isRecycled())
			image.recycle();

		request.headers.put(ImageUploadRequest.CONTENT_TYPE, "image/"
				+ fileType);
		request.headers.put(ImageUploadRequest.CONTENT_LENGTH,
				String.valueOf(fileLength));
		request.headers.put(ImageUploadRequest.DATE,
				DATE_FORMAT.format(new Date()));
		request.headers.put(ImageUploadRequest.CACHE_CONTROL,
				ImageUploadRequest.CACHE_PUBLIC);

		// Must follow the header puts, because getLandscapePath calls computeMd5, which reads
		// CONTENT_LENGTH when the stream cannot mark.
		request.objectKey = request.getLandscapePath(imageWidth, imageHeight,
				fileType);

		return request;
	}

	/**
	 * 计算输入内容的 md5，已有 Content-Md5 头时直接使用
	 * 
	 * @throws IOException
	 */
	private String computeMd5() throws IOException {
		// With mark support it digests the whole stream and resets it, leaving it readable for the
		// upload. Otherwise it reads Content-Length bytes into data, closes the stream and hashes
		// the buffer, and later calls reuse data.
		String md5 = this.headers.get(ImageUploadRequest.CONTENT_MD5);
		if (md5 == null) {
			if (input.markSupported()) {
				input.mark(Integer.MAX_VALUE);
				md5 = DigestUtils.md5Hex(input);
				input.reset();
			} else {
				if (data == null) {
					data = new byte[Integer.parseInt(headers
							.get(ImageUploadRequest.CONTENT_LENGTH))];
					IOUtils.readFully(input, data);
					input.close();
					input = null;
				}
				md5 = DigestUtils.md5Hex(data);
			}
		}
		return md5;
	}

	/**
	 * Sends a PUT to upurl from the signature reply with the stored headers. Reading the response
	 * stream forces completion and raises IOException on an error status, and the input is closed
	 * in finally whether or not the upload succeeds.
	 */
	private void executeUpload(ImageSigRepPacket imageSigRepPacket)
			throws IOException {
		try {
			Logger.debug("yq", "OSSRequest -> executeUp, start to upload image, " + imageSigRepPacket);
			URL url = new URL(imageSigRepPacket.upurl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setRequestMethod(ImageUploadRequest.METHOD_PUT);
			conn.setUseCaches(false);

			for (Map.Entry<String, String> entry : this.headers.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			Logger.debug("yq", "OSSRequest -> executeUp, uploading ...");
			conn.connect();
			OutputStream output = conn.getOutputStream();

			if (data != null) {
				output.write(data);
				output.close();
			} else {
				IOUtils.copy(input, output);
			}
			output.close();
			InputStream result = conn.getInputStream();
			result.close();
			Logger.debug("yq", "OSSRequest -> executeUp, upload image end");
		} finally {
			if (input != null) {
				input.close();
				input = null;
			}
		}
	}

	/**
	 * Get Object Key
	 * 
	 * @return
	 */
	public String getObjectKey() {
		return objectKey;
	}

	// ///////////////// PUBLIC METHOD
	/**
	 * 上传操作
	 * 
	 * @param imageSigRepPacket
	 * @throws IOException
	 */
	public void upload(ImageSigRepPacket imageSigRepPacket) throws IOException {
		this.executeUpload(imageSigRepPacket);
	}

	/**
	 * buildSigRequest
	 */
	public ImageSigReqPacket buildSigRequest() {
		// contentMD5 is set to an empty string, even for image keys derived from the md5.
		ImageSigReqPacket.Builder builder = new ImageSigReqPacket.Builder();
		builder.objectKey = this.objectKey;
		builder.contentMD5 = "";
		builder.contentType = this.headers.get(ImageUploadRequest.CONTENT_TYPE);
		builder._for(this.mode);
		return builder.build();
	}

	/**
	 * pingProUrls
	 * 
	 * @param imageSigRepPacket
	 * @throws IOException
	 */
	public void pingProUrls(ImageSigRepPacket imageSigRepPacket)
			throws IOException {
		// URLs are fetched in order, and the first IOException stops the rest; a null list sends
		// nothing.
		if (imageSigRepPacket.prourl != null) {
			for (String pro : imageSigRepPacket.prourl) {
				this.pingUrl(pro);
			}
		}
	}

}
