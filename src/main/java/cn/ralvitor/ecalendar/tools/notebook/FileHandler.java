package cn.ralvitor.ecalendar.tools.notebook;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

/**
 * Shows a listed folder (message 1): its files, or the empty view.
 */
class FileHandler extends Handler {
	private final FileExplorerActivity activity;

	FileHandler(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		activity.fileList = (List) msg.obj;
		if (activity.adapter == null) {
			activity.adapter = new FileListAdapter(activity);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		activity.emptyView.setVisibility(activity.fileList.isEmpty() ? View.VISIBLE : View.GONE);
		activity.listView.setSelection(0);
	}
}
