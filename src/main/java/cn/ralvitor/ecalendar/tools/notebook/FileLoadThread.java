package cn.ralvitor.ecalendar.tools.notebook;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Lists the current folder (filtered and sorted) off the main thread, then has it shown
 * (message 1, obj the files).
 */
class FileLoadThread implements Runnable {
	private final FileExplorerActivity activity;

	FileLoadThread(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		File[] files = new File(activity.currentPath).listFiles(activity.fileFilter);
		List list = files == null ? new ArrayList() : new ArrayList(Arrays.asList(files));
		Collections.sort(list, activity.comparator);
		activity.handler.sendMessage(activity.handler.obtainMessage(1, list));
	}
}
