package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.picker.HourMinuteChangeListener;

/**
 * The time picked for a custom reminder on chosen weekdays.
 */
class HourMinuteListener implements HourMinuteChangeListener {
	private final DiyNoticeActivity activity;

	HourMinuteListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onHourMinuteChanged(int minute, int hour) {
		activity.notice.hour = hour;
		activity.notice.minute = minute;
		activity.selectTimeText.setText(activity.notice.getTimeText());
	}
}
