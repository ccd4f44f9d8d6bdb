package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;

import cn.ralvitor.ecalendar.tools.notebook.ImageViewer;

/**
 * A picture of the post (its tag its place): shows the post's pictures from that one.
 */
final class CountryLoadListener implements View.OnClickListener {
	final FeedBackDetailsActivity activity;

	CountryLoadListener(FeedBackDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ImageViewer.class);
		intent.putExtra("pic_paths", activity.detail.imageUrls);
		intent.putExtra("position", ((Integer) v.getTag()).intValue());
		activity.startActivity(intent);
	}
}
