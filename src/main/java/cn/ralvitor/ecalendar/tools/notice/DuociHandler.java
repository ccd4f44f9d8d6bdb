package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * On the main thread: message 2 shows the loaded list, message 1 an empty one; then it refreshes
 * the countdown header every minute (message 3).
 */
class DuociHandler extends Handler {
	private final DuociActivity activity;

	DuociHandler(DuociActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
		case 2:
			// The loaded list replaces the shown one only here, on the main thread.
			activity.noticeList.clear();
			if (msg.what == 2) {
				activity.noticeList.addAll(activity.queryList);
			}
			if (activity.adapter == null) {
				activity.adapter = new DuociAdapter(activity);
				activity.listView.setAdapter(activity.adapter);
			} else {
				activity.adapter.notifyDataSetChanged();
			}
			activity.updateView();
			removeMessages(3);
			sendEmptyMessageDelayed(3, 60 * 1000);
			break;
		case 3:
			activity.updateView();
			sendEmptyMessageDelayed(3, 60 * 1000);
			break;
		}
	}
}
