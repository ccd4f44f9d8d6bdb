package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.ViewPager;

/**
 * Keeps the viewer's page counter ("2/5") on the shown picture.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ImageViewer activity;

	PageChangeListener(ImageViewer activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPosition = position;
		activity.counterText.setText(position + 1 + "/" + activity.viewList.size());
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
