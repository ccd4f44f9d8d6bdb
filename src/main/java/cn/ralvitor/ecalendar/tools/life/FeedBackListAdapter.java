package cn.ralvitor.ecalendar.tools.life;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.notebook.NoteItem;

/**
 * Rows of FeedBackListActivity: each post's writer, text and comment count.
 */
final class FeedBackListAdapter extends BaseAdapter {
	final FeedBackListActivity activity;

	FeedBackListAdapter(FeedBackListActivity activity, byte unused) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.feedList.size();
	}

	@Override
	public NoteItem getItem(int position) {
		return activity.feedList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = (TextView) convertView;
		if (tv == null) {
			tv = new TextView(activity);
			int pad = CalendarUtils.dipToPx(activity, 12);
			tv.setPadding(pad, pad, pad, pad);
		}
		NoteItem item = activity.feedList.get(position);
		tv.setText(item.nick + "\n" + item.content + "\n" + item.commentCount);
		return tv;
	}
}
