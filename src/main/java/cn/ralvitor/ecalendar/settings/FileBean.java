/*
 * Describes a listed file by name, size, path and a type code, and sorts entries so type 6 comes
 * first, with ties broken by case-insensitive name.
 */
package cn.ralvitor.ecalendar.settings;

public class FileBean implements Comparable<FileBean> {
	public String fileName = "";
	public String fileSize = "";
	public String filePath = "";
	public int resouceType = 0;

	@Override
	public int compareTo(FileBean f) {
		int result;
		if (resouceType == 6 || f.resouceType == 6) {
			if (resouceType == 6 && f.resouceType == 6) {
				result = fileName.toLowerCase().compareTo(
						f.fileName.toLowerCase());
			} else if (resouceType == 6) {
				result = -1;
			} else {
				result = 1;
			}
		} else {
			// Only this entry's name is null-checked; a null here throws IllegalArgumentException
			// instead of comparing.
			if (this.fileName != null) {
				result = this.fileName.toLowerCase().compareTo(f.fileName.toLowerCase());
			} else
				throw new IllegalArgumentException();
		}
		return result;
	}
}
