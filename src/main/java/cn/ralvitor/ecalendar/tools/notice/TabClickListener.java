package cn.ralvitor.ecalendar.tools.notice;

import android.view.View;

import cn.ralvitor.ecalendar.R;

/**
 * The tabs of NoticeActivity: quit closes the screen, the others show their page.
 */
class TabClickListener implements View.OnClickListener {
	private final NoticeActivity activity;

	TabClickListener(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rb_notice_quit) {
			activity.finish();
			return;
		}
		int page = activity.tabIds.indexOf(Integer.valueOf(v.getId()));
		if (page >= 0) {
			activity.viewPager.setCurrentItem(page);
		}
	}
}
