package cn.ralvitor.ecalendar.mainmyday;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

/** A picture of the post tapped (its index in the tag): the viewer shows the post's pictures. */
final class ImageClickListener implements View.OnClickListener {
	final LifeDetailsActivity activity;

	ImageClickListener(LifeDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", activity.mPostData.images);
		intent.putExtra("position", (Integer) v.getTag());
		intent.putExtra("isAddNoteActivity", false);
		activity.startActivity(intent);
	}
}
