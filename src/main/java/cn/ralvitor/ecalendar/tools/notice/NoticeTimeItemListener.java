package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/**
 * The picked "remind before" choice of a timed reminder (the items of R.array.notice_name_arr).
 */
class NoticeTimeItemListener implements DialogInterface.OnClickListener {
	/** Seconds before the time for each choice (the advance picker's order); -1 is no reminder. */
	static final long[] ADVANCES = { -1, 0, 5 * 60, 10 * 60, 30 * 60, 60 * 60, 24 * 60 * 60, 3 * 24 * 60 * 60 };

	private final ByTimeNoticeActivity activity;

	NoticeTimeItemListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.noticeData.advance = ADVANCES[Math.min(which, ADVANCES.length - 1)];
		activity.noticeTimeView.setText(activity.noticeNames[which]);
	}
}
