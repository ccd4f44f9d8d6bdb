package cn.ralvitor.ecalendar.tools.notice;

import cn.ralvitor.ecalendar.tools.fragment.AdvanceChangeListener;

/**
 * The "remind before" time picked for a friend reminder (stored in seconds, ringing on).
 */
class NoticeAdvanceListener implements AdvanceChangeListener {
	private final FriendNoticeSettingActivity activity;

	NoticeAdvanceListener(FriendNoticeSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataChanged(int untilError, int untilMinute, int downDay, int downTime) {
		activity.notice.advance = untilMinute * 60L;
		activity.notice.isRing = 1;
		activity.advanceTimeView.setText(activity.notice.getAdvanceText(activity.notice.advance));
		FriendNoticeSettingActivity.markUserChanged(activity);
	}
}
