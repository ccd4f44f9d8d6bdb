package cn.ralvitor.ecalendar.tools.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Shows a friend reminder's repeat: message 3 the weekly cycle with its days, message 4 the cycle
 * name.
 */
class NoticeSettingHandler extends Handler {
	private final FriendNoticeSettingActivity activity;

	NoticeSettingHandler(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 3) {
			StringBuilder days = new StringBuilder(activity.festivalCycles[Math.min(3, activity.festivalCycles.length - 1)]);
			String[] names = activity.getResources().getStringArray(cn.ralvitor.ecalendar.R.array.zhouX);
			for (int i = 0; i < activity.weekBits.length && i < names.length; i++) {
				if (activity.weekBits[i] == '1') {
					days.append(' ').append(names[i]);
				}
			}
			activity.recycleView.setText(days.toString());
		} else if (msg.what == 4) {
			int cycle = Math.max(0, Math.min(activity.notice.cycle, activity.festivalCycles.length - 1));
			activity.recycleView.setText(activity.festivalCycles[cycle]);
		}
	}
}
