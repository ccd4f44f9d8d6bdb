package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.DayListener;

/**
 * The day of the month and time picked for a monthly custom reminder.
 */
class DayListenerImpl implements DayListener {
	private final DiyNoticeActivity activity;

	DayListenerImpl(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateTimeChanged(int month, int date, int hour, int minute) {
		activity.notice.date = date;
		activity.notice.hour = hour;
		activity.notice.minute = minute;
		activity.selectTimeText.setText(activity.notice.getTimeText());
	}
}
