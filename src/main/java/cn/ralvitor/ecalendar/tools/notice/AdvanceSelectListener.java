package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.AdvanceChangeListener;

/**
 * The "remind before" time picked in the advance picker of a timed reminder (in seconds; no reminder is -1).
 */
class AdvanceSelectListener implements AdvanceChangeListener {
	private final ByTimeNoticeActivity activity;

	AdvanceSelectListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int untilError, int untilMinute, int downDay, int downTime) {
		activity.noticeData.advance = untilError != 0 ? -1L : untilMinute * 60L;
		activity.advanceView.setText(activity.noticeData.getAdvanceText(activity.noticeData.advance));
	}
}
