package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;
import android.widget.AdapterView;

/**
 * A share choice of the action menu: the reminder is shared as text.
 */
class ShareItemListener implements AdapterView.OnItemClickListener {
	private final NoticeDetailActivity activity;

	ShareItemListener(NoticeDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.startActivity(ShareButtonListener.shareIntent(activity));
	}
}
