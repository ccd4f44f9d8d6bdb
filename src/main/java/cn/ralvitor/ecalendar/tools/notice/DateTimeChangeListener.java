package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DayFragment;

/**
 * The date and time picked in the date picker of a timed reminder (yearly or daily cycle).
 */
class DateTimeChangeListener implements DayFragment {
	private final ByTimeNoticeActivity activity;

	DateTimeChangeListener(ByTimeNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.noticeData.year = year;
		activity.noticeData.month = month;
		activity.noticeData.date = date;
		activity.noticeData.hour = hour;
		activity.noticeData.minute = minute;
		activity.selectDateView.setText(activity.noticeData.getDateString());
		activity.selectTimeView.setText(activity.noticeData.getTimeString());
	}
}
