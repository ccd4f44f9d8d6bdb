package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.util.Comparator;

/**
 * Folders before files, each by name ignoring case.
 */
class FileComparator implements Comparator {
	@Override
	public int compare(Object o1, Object o2) {
		File a = (File) o1;
		File b = (File) o2;
		if (a.isDirectory() != b.isDirectory()) {
			return a.isDirectory() ? -1 : 1;
		}
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
