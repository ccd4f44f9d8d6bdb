package cn.ralvitor.ecalendar.tools.life;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A life message held down: its post opens.
 */
final class MessageLongClickListener implements AdapterView.OnItemLongClickListener {
	final LifeMessageActivity activity;

	MessageLongClickListener(LifeMessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - activity.listView.getHeaderViewsCount();
		if (index < 0 || index >= activity.messages.size()) {
			return false;
		}
		Intent intent = new Intent(activity, FeedBackDetailsActivity.class);
		intent.putExtra("tid", activity.messages.get(index).postId);
		activity.startActivity(intent);
		return true;
	}
}
