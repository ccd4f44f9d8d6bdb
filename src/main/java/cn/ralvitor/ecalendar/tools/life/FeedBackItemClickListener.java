package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;

/**
 * A view of a post (its tag the post's place in the list) opens the post's detail screen.
 */
final class FeedBackItemClickListener implements View.OnClickListener {
	final FeedBackListActivity activity;

	FeedBackItemClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	/** Opens the detail of the post at index; its result (code 2000) updates the list. */
	static void openDetail(FeedBackListActivity activity, int index) {
		activity.selectedPosition = index;
		Intent intent = new Intent(activity, FeedBackDetailsActivity.class);
		intent.putExtra("tid", activity.feedList.get(index).id + "");
		intent.putExtra("objstring", activity.feedList.get(index).json);
		activity.startActivityForResult(intent, 2000);
	}

	@Override
	public void onClick(View v) {
		openDetail(activity, ((Integer) v.getTag()).intValue());
	}
}
