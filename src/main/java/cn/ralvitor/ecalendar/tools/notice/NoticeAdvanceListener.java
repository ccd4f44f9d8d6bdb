package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.AdvanceChangeListener;

/**
 * The "remind before" item picked for a friend reminder (seconds; item 0 turns ringing off).
 */
class NoticeAdvanceListener implements AdvanceChangeListener {
	private final FriendNoticeSettingActivity activity;

	NoticeAdvanceListener(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void refreshAlarmAdvance(int advanceId) {
		activity.notice.advance = MonthCycleActivity.indexToInterval(advanceId);
		activity.notice.isRing = advanceId == 0 ? 0 : 1;
		activity.advanceTimeView.setText(activity.notice.getAdvanceText(activity.notice.advance));
		FriendNoticeSettingActivity.markUserChanged(activity);
	}
}
