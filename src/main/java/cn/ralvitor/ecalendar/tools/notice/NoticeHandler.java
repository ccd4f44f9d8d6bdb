package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the date row of a reminder editor for the reminder's cycle: message 2 (no repeat, yearly,
 * monthly) shows the date to pick, message 1 (weekly, daily) hides it, as the cycle picker gives
 * the day.
 */
class NoticeHandler extends Handler {
	private final Object activity;

	NoticeHandler(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	NoticeHandler(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		View row = activity instanceof ByTimeNoticeActivity ? ((ByTimeNoticeActivity) activity).dateLayout
				: ((DiyNoticeActivity) activity).dateLayout;
		if (row == null) {
			return;
		}
		if (msg.what == 2) {
			row.setVisibility(View.VISIBLE);
		} else if (msg.what == 1) {
			row.setVisibility(View.GONE);
		}
	}
}
