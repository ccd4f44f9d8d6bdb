package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

/**
 * A tapped folder is opened; a tapped file is returned.
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {
	private final FileExplorerActivity activity;

	FileItemClickListener(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		File file = (File) activity.fileList.get(position);
		if (file.isDirectory()) {
			activity.currentPath = file.getPath();
			activity.loadFiles();
		} else {
			activity.returnResult(file.getPath());
		}
	}
}
