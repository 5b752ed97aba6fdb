/*
 * FileFilter that accepts only regular files, letting the TempFileCache expiry sweep skip
 * subdirectories.
 */
package net.jalrilix.phone.util;

import java.io.File;
import java.io.FileFilter;

class ExpiredFileFilter implements FileFilter {
	
	final TempFileCache cache;

	ExpiredFileFilter(TempFileCache cache) {
		this.cache = cache;
	}

	@Override
	public boolean accept(File pathname) {
		return pathname.isFile();
	}
}
