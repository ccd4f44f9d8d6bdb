package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DayListener;

/**
 * The day of the month and time picked for a monthly timed reminder.
 */
class MonthDaySelectListener implements DayListener {
	private final ByTimeNoticeActivity activity;

	MonthDaySelectListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeChanged(int month, int date, int hour, int minute) {
		activity.noticeData.date = date;
		activity.noticeData.hour = hour;
		activity.noticeData.minute = minute;
		activity.selectTimeView.setText(activity.noticeData.getTimeText());
	}
}
