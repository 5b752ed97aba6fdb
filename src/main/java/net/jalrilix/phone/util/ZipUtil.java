/*
 * Extracts a local zip archive into a directory, and packs a directory tree into a zip file. unzip
 * walks every entry and rejects names containing a ".." segment. It creates directories and parent
 * folders and copies each file in 1 KB chunks. zip recurses through addEntry, addDirectory and
 * addFile, prefixing each entry with the path of the folders above it. It logs failures for single
 * files and carries on.
 */
package net.jalrilix.phone.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
	/**
	 * Chunk size for addFile; unzip uses its own 1024-byte buffer.
	 */
	private static final int BUFFER_SIZE = 8192;

	/**
	 * 解压一个文件。zip文件只能是本地文件，输出到指定目录
	 */
	public static final int unzip(File zipfile, String directory)
			throws IOException {
		// Always returns 0. Failures surface only as IOException, and entries already written
		// before the failure stay on disk.
		// Names without the archive's UTF-8 flag are read as GB2312, flagged ones as UTF-8, so
		// every name arrives decoded.
		ZipFile zfile = new ZipFile(zipfile, Charset.forName("GB2312"));
		try {
			Enumeration zList = zfile.entries();
			ZipEntry ze = null;
			byte[] buf = new byte[1024];
			while (zList.hasMoreElements()) {
				ze = (ZipEntry) zList.nextElement();
				// The check runs before anything is created for the entry, so a name such as
				// "a/../b" stops the whole extraction with an IOException.
				checkEntryName(ze.getName());
				if (ze.isDirectory()) {
					String dirstr = ze.getName();
					File f = new File(directory, dirstr);
					// mkdir creates one level only. If the parent is absent it returns false
					// without error, and the folder appears later when resolveEntryFile writes a
					// file inside it.
					f.mkdir();
					continue;
				}
				OutputStream os;
				os = new BufferedOutputStream(new FileOutputStream(
						resolveEntryFile(directory, ze.getName())));
				// Nested finally blocks close the entry stream and then the file stream even when
				// a read or write throws.
				try {
					InputStream is = new BufferedInputStream(zfile.getInputStream(ze));
					try {
						int readLen = 0;
						while ((readLen = is.read(buf, 0, 1024)) != -1) {
							os.write(buf, 0, readLen);
						}
					} finally {
						is.close();
					}
				} finally {
					os.close();
				}
			}
		} finally {
			zfile.close();
		}
		return 0;
	}

	private static void checkEntryName(String entryName) throws IOException {
		// Splits on both slash kinds so a backslash-separated ".." is caught as well.
		for (String part : entryName.split("[/\\\\]")) {
			if ("..".equals(part)) {
				throw new IOException("Invalid zip entry: " + entryName);
			}
		}
	}

	/**
	 * Splits on "/" only and creates the parent chain with mkdirs. "a/b/c.txt" under "/out" makes
	 * /out/a/b and returns /out/a/b/c.txt, while "c.txt" alone returns /out/c.txt with no folder
	 * created.
	 */
	private static File resolveEntryFile(String directory, String entryName) {
		String[] p = entryName.split("/");
		File f = new File(directory);
		if (p.length > 1) {
			for (int pi = 0; pi < p.length - 1; pi++) {
				String part = p[pi];
				f = new File(f, part);
			}
			if (!f.exists()) {
				f.mkdirs();
			}
		}
		String part = p[p.length - 1];
		f = new File(f, part);
		return f;
	}

	/**
	 * Dispatches on file type; both branches log the same tag and message.
	 */
	private static final void addEntry(File file, ZipOutputStream zout,
				String filePath) {
		
		if (file.isDirectory()) {
			Logger.error("yq",
					"压缩：" + filePath + file.getName());
			addDirectory(file, zout, filePath);
		} else {
			Logger.error("yq",
					"压缩：" + filePath + file.getName());
			addFile(file, zout, filePath);
		}
	}

	/**
	 * The top folder's own name becomes the first path segment, so zipping "logs" holding "x.txt"
	 * yields the entry "logs/x.txt". An existing output file is deleted first. Any exception
	 * returns false, and errors while closing are ignored.
	 */
	public static final boolean zip(File dir, File output) {
		boolean success = false;
		if (dir.exists()) {
			if (output.exists()) {
				if (output.isFile())
					output.delete();
			}
			ZipOutputStream zout = null;
			try {
				FileOutputStream fos = new FileOutputStream(output);
				CheckedOutputStream dest = new CheckedOutputStream(fos,
						new CRC32());
				zout = new ZipOutputStream(dest);
				addEntry(dir, zout, "");
				zout.flush();
				success =  true;
			} catch (Exception e) {
				Logger.error("yq",
						"can not compress: " + e.getMessage());
			} finally {
				if (zout != null) {
					try {
						zout.close();
					} catch (IOException e) {
						
					}
				}
			}
		}
		return success;
	}

	private static final void addDirectory(File dir, ZipOutputStream zout,
			String filePath) {
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				// Each child gets the prefix extended by this folder's name and a slash. An empty
				// folder adds no entry, so it does not appear in the archive.
				addEntry(files[i], zout, filePath + dir.getName() + "/");
			}
		}
	}

	private static final void addFile(File file, ZipOutputStream zout,
			String filePath) {
		if (file.exists()) {
			BufferedInputStream bis = null;
			try {
				bis = new BufferedInputStream(
						new FileInputStream(file));
				ZipEntry entry = new ZipEntry(filePath + file.getName());
				// putNextEntry also ends the previous entry, so no explicit closeEntry is needed
				// between files.
				zout.putNextEntry(entry);
				int count;
				byte data[] = new byte[BUFFER_SIZE];
				while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
					zout.write(data, 0, count);
				}
				bis.close();
			} catch (Exception e) {
				Logger.error("yq",
						"can not compress file: " + e.getMessage());
			} finally {
				if (bis != null) {
					try {
						bis.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
