package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.widget.AdapterView;

/**
 * A post tapped in FeedBackListActivity opens its detail screen.
 */
final class FeedBackListItemClickListener implements AdapterView.OnItemClickListener {
	final FeedBackListActivity activity;

	FeedBackListItemClickListener(FeedBackListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index >= 0 && index < activity.feedList.size()) {
			FeedBackItemClickListener.openDetail(activity, index);
		}
	}
}
