package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.model.NoteImage;

/**
 * A tapped picture of the note opens the picture viewer (request 6, which may delete pictures);
 * row 0 is the text.
 */
class ListItemClickListener implements AdapterView.OnItemClickListener {
	private final AddNoteActivity activity;

	ListItemClickListener(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - 1;
		if (index < 0 || activity.noteData.images == null || index >= activity.noteData.images.size()) {
			return;
		}
		String[] paths = new String[activity.noteData.images.size()];
		for (int i = 0; i < paths.length; i++) {
			paths[i] = activity.noteData.images.get(i).path;
		}
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", paths);
		intent.putExtra("position", index);
		activity.startActivityForResult(intent, 6);
	}
}
