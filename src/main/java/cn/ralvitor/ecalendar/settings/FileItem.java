package cn.ralvitor.ecalendar.settings;

/**
 * One entry of ChooseRingActivity's list: name, path, size text and type (4 a ring, 6 a folder
 * or ".", 7 ".."; 1-3 and 5 other files). Folders sort before files, then by name.
 */
final class FileItem implements Comparable<FileItem> {
	String name = "";
	String path = "";
	String size = "";
	int type;

	@Override
	public int compareTo(FileItem other) {
		boolean dir = type == 6 || type == 7;
		boolean otherDir = other.type == 6 || other.type == 7;
		if (dir != otherDir) {
			return dir ? -1 : 1;
		}
		return name.compareToIgnoreCase(other.name);
	}
}
