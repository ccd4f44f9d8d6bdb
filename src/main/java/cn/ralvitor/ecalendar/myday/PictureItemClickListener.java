package cn.ralvitor.ecalendar.myday;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

/** A picture tapped: the picture viewer shows the day's pictures from that one. */
final class PictureItemClickListener implements AdapterView.OnItemClickListener {
	final MyDayPictureActivity activity;

	PictureItemClickListener(MyDayPictureActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", activity.pictureNames);
		intent.putExtra("position", position);
		intent.putExtra("isAddNoteActivity", false);
		activity.startActivity(intent);
	}
}
