package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.WeekListener;

/**
 * The weekday (week bit) and time picked for a weekly custom reminder.
 */
class WeekChangeListener implements WeekListener {
	private final DiyNoticeActivity activity;

	WeekChangeListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIntervalChanged(int interval, int hour, int minute) {
		activity.notice.cycleWeek = interval;
		activity.notice.hour = hour;
		activity.notice.minute = minute;
		activity.selectTimeText.setText(activity.notice.getTimeText());
	}
}
