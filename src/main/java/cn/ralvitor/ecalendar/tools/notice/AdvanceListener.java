package cn.ralvitor.ecalendar.tools.notice;

/**
 * The "remind before" time picked in the advance picker (the minute offset): of a custom
 * reminder, or of a monthly-cycle reminder (which then has its alarm on).
 */
class AdvanceListener implements cn.ralvitor.ecalendar.tools.picker.AdvanceChangeListener,
		cn.ralvitor.ecalendar.tools.fragment.AdvanceChangeListener {
	private DiyNoticeActivity diy;
	private MonthCycleActivity monthCycle;

	AdvanceListener(DiyNoticeActivity activity) {
		diy = activity;
	}

	AdvanceListener(MonthCycleActivity activity) {
		monthCycle = activity;
	}

	@Override
	public void onDataChanged(int untilError, int untilMinute, int downDay, int downTime) {
		if (diy != null) {
			diy.notice.advance = (long) untilMinute;
			diy.advanceText.setText(diy.notice.getAdvanceText(diy.notice.advance));
		} else {
			monthCycle.noticeRecord.advanceSeconds = untilMinute * 60L;
			monthCycle.noticeRecord.alarmFlag = 1;
			monthCycle.updateNextTime();
		}
	}
}
