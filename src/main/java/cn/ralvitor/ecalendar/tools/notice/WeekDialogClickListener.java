package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

/**
 * The buttons of a friend reminder's weekday dialog: the checked days (Monday first) become its
 * week bits, and the dialog closes.
 */
class WeekDialogClickListener implements View.OnClickListener {
	private final FriendNoticeSettingActivity activity;

	WeekDialogClickListener(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.notice.cycleWeek = Integer.parseInt(new String(activity.weekBits), 2);
		activity.recycleDialog.dismiss();
		activity.handler.sendEmptyMessage(3);
	}
}
