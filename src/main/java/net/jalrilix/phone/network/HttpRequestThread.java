/*
 * Performs one HTTP request on its own thread, described by a Bundle of key_* arguments, and
 * leaves the outcome in the public result Bundle. run() reads the arguments, appends params to the
 * URL query and opens the connection. For POST it streams either a multipart body, with
 * buildPartHeader giving each upload file's preamble, or a raw JSON body. The status code and, on
 * 200, the body text go into key_received_data, while a caught exception sets errorCode instead.
 * The complete flag is set last, so a poller such as TaskMonitor may read result and getErrorCode
 * once it sees complete true.
 */
package net.jalrilix.phone.network;

import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import net.jalrilix.phone.model.UploadFile;
import net.jalrilix.phone.util.DeviceUtil;
import net.jalrilix.phone.util.Logger;
import net.jalrilix.phone.util.NumberUtils;

public class HttpRequestThread extends Thread
{
	/**
	 * Request description from the caller, read once at the start of run().
	 */
	private final Bundle args;
	/**
	 * Filled only at the end of run(); readers should wait until complete is true.
	 */
	public final Bundle result;
	private static final int BUFFER_SIZE = 8 * 1024; // 8 KB
	/**
	 * -1 means no exception was caught; run() sets 1 for a malformed URL and 0 for any other
	 * IOException.
	 */
	private int errorCode = -1;
	/**
	 * Written as run()'s final step, after result is filled, also when the request failed with a
	 * caught exception.
	 */
	boolean complete = false; // 任务是否完成

	public HttpRequestThread(Bundle b)
	{
		this.args = b;
		// Set before any parcelable entry is read, so getParcelableArrayList in run() can rebuild
		// UploadFile objects.
		this.args.setClassLoader(UploadFile.class.getClassLoader());
		this.result = new Bundle();
	}

	/**
	 * Builds one file part's preamble: the boundary delimiter, a Content-Disposition naming the
	 * form field and the file name taken from file.path, the file's Content-Type, and a blank
	 * line, each ended with CRLF. The caller writes the raw file bytes right after it.
	 */
	private final String buildPartHeader(UploadFile file)
	{
		StringBuilder header = new StringBuilder();

		StringBuilder contentDisposition = new StringBuilder();
		contentDisposition.append("Content-Disposition: form-data; name=\"").append(file.name).append("\"; filename=\"")
		        .append(NumberUtils.getFileName(file.path)).append("\"").append("\r\n");

		StringBuilder contentType = new StringBuilder();
		contentType.append("Content-Type: ").append(file.contentType).append("\r\n");

		// Must match the boundary declared in the request's Content-Type header, with the two
		// leading dashes of a multipart delimiter.
		header.append("-------------------------------7db372eb03af2\r\n");
		header.append(contentDisposition.toString());
		header.append(contentType.toString());
		header.append("\r\n");

		return header.toString();
	}

	public final int getErrorCode()
	{
		return this.errorCode;
	}

	@Override
	public void run()
	{
		super.run();

		int requestCode = args.getInt("key_request_code");
		String url = args.getString("key_url");
		String method = args.getString("key_request_method");
		ArrayList<String> params = args.getStringArrayList("key_params");
		// Mode 0, the default, sends multipart and mode 1 sends data as the raw body; both apply
		// only to POST.
		int mode = args.getInt("key_mode", 0);
		String data = args.getString("key_data");
		ArrayList<UploadFile> files = args.getParcelableArrayList("key_files");
		boolean noCache = args.getBoolean("key_no_cache");
		// autoLoad and flag record only whether the keys exist; their values are copied into
		// result at the end.
		boolean autoLoad = args.containsKey("key_auto_load");
		boolean flag = args.containsKey("key_flag");

		byte[] dataBytes = null;
		StringBuilder postData = new StringBuilder();

		// Params are appended without encoding after a dummy nouse=0 pair, so each can start with
		// &; for example params [a=1, b=2] turn key_url U into U?nouse=0&a=1&b=2. U must not
		// already have a query string.
		if (params != null && params.size() > 0)
		{
			for (String param : params)
			{
				postData.append("&").append(param);
			}

			url = url + "?nouse=0" + postData.toString();
		}

		if (data != null)
		{
			dataBytes = data.getBytes();
		}

		HttpURLConnection urlConnection = null;
		BufferedReader is = null;
		BufferedOutputStream os = null;

		// Status 400 with no body stays in place when an exception is thrown before a response
		// code is read.
		String received[] = { "400", null }; // 返回值

		Logger.error("yq", "get data from:  requestCode: " + requestCode + " url: " + url + " with method: "
		        + method + " with params: " + params + " with data: " + data
		        + "-------------------------------7db372eb03af2--\r\n with nocache: " + noCache + " via thread: "
		        + this.getName());

		try
		{
			
			URL netUrl = new URL(url);
			urlConnection = (HttpURLConnection) netUrl.openConnection();
			// Only the connect timeout is set; TaskMonitor's 10 s limit just stops waiting for
			// this thread.
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod(method);

			if (method.equals("POST"))
			{
				// Streaming mode has to be chosen before connect(). Chunked mode lets the
				// multipart length stay unknown, while mode 1 declares the exact byte count of
				// data, so data must be non-null there.
				switch (mode)
				{
					case 0: // multipart with files
						urlConnection.setRequestProperty("Content-Type",
						        "multipart/form-data; boundary=-----------------------------7db372eb03af2");// 设置请求内容类型
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);
						urlConnection.setChunkedStreamingMode(10240);
						break;
					case 1: // JSON body
						urlConnection.setRequestProperty("Content-Type", "application/json");// 设置请求内容类型
						urlConnection.setDoOutput(true);
						urlConnection.setDoInput(true);
						urlConnection.setFixedLengthStreamingMode(dataBytes.length);
						break;
				}
			}
			else
			{
				urlConnection.setRequestProperty("Content-Type", "text/xml");// 设置请求内容类型
			}

			urlConnection.setRequestProperty("Charset", "UTF-8");
			urlConnection.setRequestProperty("Connection", "keep-alive");
			urlConnection.setRequestProperty("User-Agent", DeviceUtil.getUserAgent());
			if (noCache)
			{
				urlConnection.addRequestProperty("Cache-Control", "no-cache");
			}
			else
			{
				// Accepts cached responses up to 4 * 60 * 60 = 14400 seconds, four hours, stale.
				urlConnection.addRequestProperty("Cache-Control", "max-stale=" + 4 * 60 * 60);
			}

			urlConnection.connect();

			if (method.equals("POST"))
			{
				os = new BufferedOutputStream(urlConnection.getOutputStream());

				switch (mode)
				{
					case 0:
						// After the opening delimiter, data is written as-is, so in mode 0 it must
						// already be formatted as multipart content.
						os.write("-------------------------------7db372eb03af2\r\n".getBytes());
						if (dataBytes != null)
						{
							os.write(dataBytes);
						}

						// files
						if (files != null && files.size() > 0)
						{
							byte[] buffer = new byte[BUFFER_SIZE];
							int bytes = -1;

							for (UploadFile file : files)
							{
								File uploadFile = new File(file.path);
								// Missing paths and directories are logged and skipped; the
								// request still goes out with the remaining parts.
								if (uploadFile.exists() && uploadFile.isFile())
								{
									FileInputStream fis = new FileInputStream(uploadFile);
									BufferedInputStream bis = new BufferedInputStream(fis); // 输入流，用于读取文件里的内容
									try
									{
										String partHeader = buildPartHeader(file);
										Logger.error("yq", "start uploading: " + file.path + " : " + partHeader);
										os.write(partHeader.getBytes());
										// Copies the file in 8 KB chunks. bis is closed in finally
										// even if a write fails, and that IOException then ends
										// the whole request.
										while ((bytes = bis.read(buffer, 0, BUFFER_SIZE)) != -1)
										{
											os.write(buffer, 0, bytes);
										}
									}
									finally
									{
										bis.close();
									}
									Logger.error("yq", " uploaded!");
									// CRLF ends this part's content before the next delimiter.
									os.write("\r\n".getBytes());
								}
								else
								{
									Logger.error("yq", "thread can not find: " + file.path);
								}
							}
						}

						// Delimiter with two trailing dashes closes the multipart body.
						os.write("-------------------------------7db372eb03af2--\r\n".getBytes());
						break;
					case 1:
						os.write(dataBytes);
						break;
				}

				os.flush();
			}

			// Blocks until the response status arrives.
			int statusCode = urlConnection.getResponseCode();

			received[0] = String.valueOf(statusCode);

			// Only a 200 body is read, with lines joined without separators since readLine drops
			// line ends; any other status, including other 2xx codes, leaves received[1] null.
			if (statusCode == HttpURLConnection.HTTP_OK)
			{
				is = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
				String line = null;
				StringBuilder response = new StringBuilder();
				while ((line = is.readLine()) != null)
				{
					response.append(line);
				}

				received[1] = response.toString();

				is.close();
			}
			else
			{
				received[1] = null;
			}

			
		}
		catch (MalformedURLException e)
		{
			this.errorCode = 1;
			
			Logger.error("yq", "can not data from: " + url + " reason: " + e.getMessage());
		}
		catch (IOException e)
		{
			// Covers connect failures and timeouts as well as read and write errors.
			this.errorCode = 0;
			
			Logger.error("yq", "can not data from: " + url + " reason: " + e.getMessage());
		}
		finally
		{
			if (urlConnection != null)
			{
				urlConnection.disconnect();
			}

			// Close errors are ignored because the outcome is already recorded.
			if (os != null)
			{
				try
				{
					os.close();
					os = null;
				}
				catch (IOException e)
				{
				}
			}

			if (is != null)
			{
				try
				{
					is.close();
					is = null;
				}
				catch (IOException e)
				{
				}
			}
		}
		
		Logger.error("yq", "status code: " + received[0] + " result: " + received[1]);

		// 122 becomes Message.what when NetworkManager.sendMessage forwards this bundle.
		this.result.putInt("key_message_type", 122);
		this.result.putInt("key_request_code", requestCode);

		if (autoLoad)
		{
			this.result.putBoolean("key_auto_load", args.getBoolean("key_auto_load"));
		}

		if (flag)
		{
			this.result.putBoolean("key_flag", args.getBoolean("key_flag"));
		}

		// Always two elements: status code text, then body or null.
		this.result.putStringArray("key_received_data", received);

		// Also reached after the caught exceptions above, so a poller sees completion for failed
		// requests too.
		complete = true;
	}
}
