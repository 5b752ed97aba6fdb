/*
 * FileFilter that accepts only regular files, used when TempFileCache scans its folder at startup.
 */
package net.jalrilix.phone.util;

import java.io.File;
import java.io.FileFilter;

class TmpFileFilter implements FileFilter {
	
	final TempFileCache cache;

	TmpFileFilter(TempFileCache cache) {
		this.cache = cache;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}
}
