/*
 * ScrollView whose scrolling can be switched off and whose scroll changes are passed on to a
 * listener.
 */
package cn.ralvitor.ecalendar.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private boolean canScroll = true;
	float scrollFraction = 0f;
	private ScrollChangedListener scrollChangedListener = null;
	public MyScrollView(Context context){
		super(context);
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With scrolling off, touches are never intercepted from children.
		if(!canScroll){
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Forwards the new and old scroll offsets after the base class has updated.
		if(scrollChangedListener != null){
			scrollChangedListener.onScrollChanged(l, t, oldl, oldt);;
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Returning false here stops the view from consuming and scrolling on touches it receives
		// directly.
		if(!canScroll){
			return false;
		}
		return super.onTouchEvent(ev);
	}
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}
	
	public void setMyScrollViewScrollChanged(ScrollChangedListener scrollChangedListener) {  
        this.scrollChangedListener = scrollChangedListener;  
    } 
}
