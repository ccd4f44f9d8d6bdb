/*
 * A ListView that yields vertical drags to an enclosing MyFlowView whenever that view reports it
 * can flip in the drag's direction, and that turns off over-scrolling. The down position recorded
 * while intercepting is the reference that both touch methods use to find the drag direction.
 */
package cn.ralvitor.ecalendar.myday;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

import cn.ralvitor.ecalendar.common.MyFlowView;

public class MydayListview extends ListView {
	
	MyFlowView myFlowView;
	private int mLastMotionY;
	
	public MydayListview(Context context,MyFlowView myFlowView) {
		super(context);
		this.myFlowView = myFlowView;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean intercept = false;
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// Only ACTION_DOWN sets the reference, so yDiff is measured from the gesture's start.
			// For example, down at y=100 and a move at y=130 give yDiff=30, a downward drag.
			mLastMotionY = y;
			intercept = super.onInterceptTouchEvent(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			int currentY = y;
			
			int yDiff = currentY-mLastMotionY;
			// A zero difference, or a direction the flow view cannot flip, falls back to normal
			// list handling.
			if((yDiff > 0 && myFlowView.isCanDownFlip)||(yDiff < 0 && myFlowView.isCanUpFlip)){
				intercept = false;
			}else{
				intercept = super.onInterceptTouchEvent(ev);
			}
			break;
		default:
			intercept = super.onInterceptTouchEvent(ev);
			break;
		}
		return intercept;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		final int action = ev.getAction();
		final int x = (int) ev.getX();
		final int y = (int) ev.getY();
		
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			int currentY = y;
			
			int yDiff = currentY-mLastMotionY;
			// The break sits inside the if; any other move falls through to default and scrolls
			// the list.
			if((yDiff > 0 && myFlowView.isCanDownFlip)||(yDiff < 0 && myFlowView.isCanUpFlip)){
				result = false;
				break;
			}
		default:
			result = super.onTouchEvent(ev);
			break;
		}
		return result;
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,int scrollY, int scrollRangeX, int scrollRangeY,
			int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		// Returning false leaves scroll position unchanged past the list's edges.
		return false;
	}

}
