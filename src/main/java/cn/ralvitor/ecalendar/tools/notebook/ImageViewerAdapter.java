package cn.ralvitor.ecalendar.tools.notebook;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * One page per picture of the viewer.
 */
class ImageViewerAdapter extends PagerAdapter {
	private final ImageViewer activity;

	ImageViewerAdapter(ImageViewer activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.viewList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = activity.viewList.get(position);
		if (page.getParent() == null) {
			container.addView(page);
		}
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages of deleted pictures are dropped when the list changes.
		int index = activity.viewList.indexOf(object);
		return index < 0 ? POSITION_NONE : index;
	}
}
