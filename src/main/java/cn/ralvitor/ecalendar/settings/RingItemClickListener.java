package cn.ralvitor.ecalendar.settings;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.R;

import java.io.File;

/**
 * A tap in ChooseRingActivity: "." reloads the folder, ".." goes up, a folder opens; a ring (or
 * the default ring, path "") plays once and goes back as "ringPath" and "title" with RESULT_OK.
 */
final class RingItemClickListener implements AdapterView.OnItemClickListener {
	final ChooseRingActivity owner;

	RingItemClickListener(ChooseRingActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		FileItem item = (FileItem) owner.fileList.get(position);
		if (item.type == 7) {
			File up = owner.rootDir.getParentFile();
			if (up != null) {
				owner.rootDir = up;
			}
			owner.loadDirectory(owner.rootDir.getAbsolutePath());
		} else if (item.type == 6) {
			if (!".".equals(item.name)) {
				owner.rootDir = new File(item.path);
			}
			owner.loadDirectory(owner.rootDir.getAbsolutePath());
		} else if (item.type == 4) {
			if (item.path.length() > 0) {
				owner.playPreview(item.path);
			}
			Intent data = new Intent();
			data.putExtra("ringPath", item.path);
			data.putExtra("title", item.path.length() > 0 ? item.name : owner.getString(R.string.defaultRing));
			owner.setResult(Activity.RESULT_OK, data);
			owner.finish();
		}
	}
}
