package cn.ralvitor.ecalendar.tools.imagescroll;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The picture viewer's pager: pages sideways through the pictures; a touch the pager cannot take
 * (e.g. a second finger on a picture) is left to the page.
 */
public class ScrollViewPager extends ViewPager {

	public ScrollViewPager(Context context) {
		super(context);
	}

	public ScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// ViewPager throws on a pointer index it lost track of during a multi-touch gesture.
			return false;
		}
	}
}
