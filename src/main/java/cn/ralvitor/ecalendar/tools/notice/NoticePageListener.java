package cn.ralvitor.ecalendar.tools.notice;

import android.support.v4.view.ViewPager;
import android.widget.RadioButton;

/**
 * Checks the tab of the page shown; the list page loads when shown and pauses when left, and
 * the alarm page's reminders follow the app setting only while it is shown.
 */
class NoticePageListener implements ViewPager.OnPageChangeListener {
	private final NoticeActivity activity;

	NoticePageListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		((RadioButton) activity.findViewById(((Integer) activity.tabIds.get(position)).intValue())).setChecked(true);
		if (position == 1) {
			activity.allNoticeOtherFragment.refresh();
		} else {
			activity.allNoticeOtherFragment.pause();
		}
		activity.setAlarmEnabled(position == 0 && activity.alarmEnabled);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
