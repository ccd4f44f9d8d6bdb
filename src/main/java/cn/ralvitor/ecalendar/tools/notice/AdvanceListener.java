package cn.ralvitor.ecalendar.tools.notice;

/**
 * The "remind before" time picked in the advance picker: of a custom reminder, or of a
 * monthly-cycle reminder (item 0 turns its alarm off).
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

	/** A custom reminder's advance (seconds; no reminder is -1). */
	@Override
	public void onDataChanged(int untilError, int untilMinute, int downDay, int downTime) {
		diy.notice.advance = untilError != 0 ? -1L : untilMinute * 60L;
		diy.advanceText.setText(diy.notice.getAdvanceText(diy.notice.advance));
	}

	/** A monthly-cycle reminder's advance item: 0 turns its alarm off. */
	@Override
	public void refreshAlarmAdvance(int advanceId) {
		monthCycle.noticeRecord.alarmFlag = advanceId == 0 ? 0 : 1;
		monthCycle.noticeRecord.advanceSeconds = MonthCycleActivity.indexToInterval(advanceId);
		monthCycle.advanceIndex = advanceId;
		monthCycle.advanceText.setText(monthCycle.advanceNames[advanceId]);
		monthCycle.updateNextTime();
	}
}
