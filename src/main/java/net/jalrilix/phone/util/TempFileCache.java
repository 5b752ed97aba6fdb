/*
 * Hands out numbered file paths named "{index}.{ext}" in a tmp folder under the app cache
 * directory, with indices rising past the highest found on disk. getInstance builds one instance
 * per process, whose constructor scans the folder, deletes files older than MAX_AGE_MS (30
 * minutes) or misnamed, and seeds maxIndex and fileCount. createFile and removeFile adjust
 * fileCount, and above MAX_FILE_COUNT createFile runs an expiry sweep.
 */
package net.jalrilix.phone.util;

import android.content.Context;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 维护临时的文件缓存。
 *
 */
public final class TempFileCache {
	public static final String TMP_DIR = "tmp/";
	public static final int MAX_FILE_COUNT = 20;
	public static final int MAX_AGE_MS = 30 * 60 * 1000;
	public static final Pattern FILE_NAME_PATTERN = Pattern.compile("([\\d]+)\\.[a-zA-Z]+");
	
	/**
	 * 单例。
	 */
	private static volatile TempFileCache instance = null;
	private final File dir;
	
	/**
	 * New files take the next index after this one, so indices keep rising even after files are
	 * removed.
	 */
	private int maxIndex = 0;
	private int fileCount = 0;
	
	/**
	 * 初始化临时文件CACHE对象，查找/tmp/{idx}[.ext]的文件，将不符合命名规则或超时规则的文件清除。
	 */
	private TempFileCache(Context context) {
		File cacheDir = NumberUtils.getCacheDir(context);
		this.dir = new File(cacheDir, TMP_DIR);
		if (dir.exists()) {
			File[] allTmpFiles = dir.listFiles(new TmpFileFilter(this));
			long now = TimeUtils.now();
			for (File file : allTmpFiles) {
				if (now - file.lastModified() > MAX_AGE_MS) {
					file.delete();
				} else {
					this.fileCount++;
					this.maxIndex = Math.max(this.maxIndex, parseIndex(file));
				}
			}
		} else {
			dir.mkdir();
		}
	}
	
	private int parseIndex(File file) {
		int idx = 0;
		Matcher matcher = FILE_NAME_PATTERN.matcher(file.getName());
		if (matcher.matches()) {
			idx = Integer.valueOf(matcher.group(1));
		} else {
			file.delete();
		}
		return idx;
	}
	
	/**
	 * 使用单例模式，保证每个进程只存在一个临时文件缓存对象。
	 */
	public static final synchronized TempFileCache getInstance(Context context) {
		if (instance == null) {
			synchronized(TempFileCache.class) {
				if (instance == null) {
					instance = new TempFileCache(context);
				}
			}
		}
		return instance;
	}
	
	/**
	 * 清除所有超期的文件缓存。
	 */
	private void deleteExpired() {
		long now = TimeUtils.now();
		File[] allTmpFiles = dir.listFiles(new ExpiredFileFilter(this));
		for (File file : allTmpFiles) {
			if (now - file.lastModified() > MAX_AGE_MS) {
				file.delete();
			}
		}
	}
	
	/**
	 * Returns a path without creating the file; taken names are skipped, so with maxIndex 5 and
	 * 6.jpg present the result is 7.jpg.
	 */
	public File createFile(String extName) {
		int idx = ++this.maxIndex;
		File file = new File(dir, Integer.toString(idx) + "." + extName);
		while (file.exists()) {
			this.fileCount++;
			idx = ++this.maxIndex;
			file = new File(dir, Integer.toString(idx) + "." + extName);
		}
		fileCount++;
		if (fileCount > MAX_FILE_COUNT) {
			deleteExpired();
		}
		return file;
	}
	
	public void removeFile(String path) {
		File file = new File(path);
		if (file.exists()) {
			file.delete();
			fileCount--;
		}
	}
}
