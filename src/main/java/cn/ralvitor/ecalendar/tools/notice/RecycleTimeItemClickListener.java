package cn.ralvitor.ecalendar.tools.notice;

import android.content.DialogInterface;

/**
 * The picked repeat cycle of a friend reminder; weekly opens the weekday dialog.
 */
class RecycleTimeItemClickListener implements DialogInterface.OnClickListener {
	private final FriendNoticeSettingActivity activity;

	RecycleTimeItemClickListener(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		FriendNoticeSettingActivity.markUserChanged(activity);
		if (which == 3) {
			FriendNoticeSettingActivity.showWeekDialog(activity);
		} else {
			activity.notice.cycle = which;
			activity.recycleView.setText(activity.festivalCycles[which]);
		}
	}
}
