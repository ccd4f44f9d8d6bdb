package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DateChangeListener;

/**
 * The start date and time picked for a monthly-cycle reminder; its next date follows.
 */
class StartTimeListener implements DateChangeListener {
	private final MonthCycleActivity activity;

	StartTimeListener(MonthCycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.noticeRecord.startYear = year;
		activity.noticeRecord.startMonth = month;
		activity.noticeRecord.startDay = date;
		activity.noticeRecord.startHour = hour;
		activity.noticeRecord.startMinute = minute;
		activity.updateNextTime();
	}
}
