package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.picker.FriendFragmentListener;

/**
 * The date and time picked for a friend reminder.
 */
class NoticeFriendListener implements FriendFragmentListener {
	private final FriendNoticeSettingActivity activity;

	NoticeFriendListener(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int year, int month, int date, int hour, int minute) {
		activity.notice.year = year;
		activity.notice.month = month;
		activity.notice.date = date;
		activity.notice.hour = hour;
		activity.notice.minute = minute;
		activity.gongliDateView.setText(CalendarUtils.formatDate(true, true, year, month, date));
		activity.timeView.setText(String.format("%02d:%02d", hour, minute));
		FriendNoticeSettingActivity.markUserChanged(activity);
	}
}
