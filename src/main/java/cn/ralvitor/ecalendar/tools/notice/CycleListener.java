package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/**
 * The picked repeat cycle of a custom reminder: its label and picker page follow.
 */
class CycleListener implements DialogInterface.OnClickListener {
	private final DiyNoticeActivity activity;

	CycleListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.notice.cycleType = which;
		activity.setRecycleCycle(which);
		activity.handler.sendEmptyMessage(which < 3 ? 2 : 1);
	}
}
