package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/**
 * The picked repeat cycle of a timed reminder: its label and picker page follow.
 */
class CycleItemListener implements DialogInterface.OnClickListener {
	private final ByTimeNoticeActivity activity;

	CycleItemListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.noticeData.cycle = which;
		activity.selectCycle(which);
		activity.handler.sendEmptyMessage(which < 3 ? 2 : 1);
	}
}
