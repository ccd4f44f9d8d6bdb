package cn.ralvitor.ecalendar.tools.mine;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

import java.util.ArrayList;

/**
 * Opens a tapped attachment: a picture in the picture viewer (among all pictures shown), anything
 * else in the app that opens its kind.
 */
public class ItemClickListener implements AdapterView.OnItemClickListener {
	private AttachmentActivity activity;

	public ItemClickListener(AttachmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AttachmentEntry entry = activity.adapter.getItem(position);
		if (entry.type != 1) {
			activity.openFile(entry.path);
			return;
		}
		ArrayList<String> paths = new ArrayList<String>();
		int index = 0;
		for (AttachmentEntry e : activity.adapter.dataList) {
			if (e.type == 1) {
				if (e == entry) {
					index = paths.size();
				}
				paths.add(e.path);
			}
		}
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", paths.toArray(new String[paths.size()]));
		intent.putExtra("position", index);
		activity.startActivity(intent);
	}
}
