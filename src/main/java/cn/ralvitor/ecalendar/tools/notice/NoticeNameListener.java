package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/**
 * The picked "remind before" choice of a custom reminder (the items of R.array.notice_name_arr).
 */
class NoticeNameListener implements DialogInterface.OnClickListener {
	private final DiyNoticeActivity activity;

	NoticeNameListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notice.advance = NoticeTimeItemListener.ADVANCES[Math.min(which, NoticeTimeItemListener.ADVANCES.length - 1)];
		activity.noticeTimeText.setText(activity.noticeNameArr[which]);
	}
}
