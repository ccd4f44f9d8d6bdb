package cn.ralvitor.ecalendar.tools.notebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

/**
 * Rows of the file explorer: folders end with "/", files show their size.
 */
class FileListAdapter extends BaseAdapter {
	private final FileExplorerActivity activity;

	FileListAdapter(FileExplorerActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fileList == null ? 0 : activity.fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView instanceof TextView ? (TextView) convertView
				: (TextView) View.inflate(activity, android.R.layout.simple_list_item_1, null);
		File file = (File) activity.fileList.get(position);
		row.setText(file.isDirectory() ? file.getName() + "/" : file.getName() + "  (" + file.length() / 1024 + " KB)");
		return row;
	}
}
