package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.bean.WeekDayItem;

/**
 * The buttons of the weekday dialog of a custom reminder: the checked days become its week flags
 * (Monday first), and the dialog closes.
 */
class ContactsClickListener implements View.OnClickListener {
	private final DiyNoticeActivity activity;

	ContactsClickListener(DiyNoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < activity.alarmItems.size() && i < activity.weekFlags.length; i++) {
			activity.weekFlags[i] = (byte) (((WeekDayItem) activity.alarmItems.get(i)).selected ? '1' : '0');
		}
		activity.contactDialog.dismiss();
	}
}
