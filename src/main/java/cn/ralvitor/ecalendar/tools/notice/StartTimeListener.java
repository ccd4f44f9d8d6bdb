package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.picker.DateChangeListener;

/**
 * The start date and time picked for a monthly-cycle reminder, shown on its tab; its next date
 * follows.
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
		activity.startTimeText.setText(CalendarUtils.formatDate(false, true, year, month, date) + " "
				+ CalendarUtils.formatTime(hour, minute));
		activity.updateNextTime();
	}
}
