package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.io.FileFilter;

/**
 * Lists folders and files of the file explorer, leaving out hidden ones.
 */
class FileNameFilter implements FileFilter {
	@Override
	public boolean accept(File file) {
		return !file.getName().startsWith(".") && file.canRead();
	}
}
