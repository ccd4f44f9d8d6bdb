package cn.ralvitor.ecalendar.tools.notice;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Shows NoticeActivity's pages (views in its fragments list) in the view pager.
 */
class NoticePagerAdapter extends PagerAdapter {
	private final NoticeActivity activity;

	NoticePagerAdapter(NoticeActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.fragments.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) activity.fragments.get(position);
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
