/*
 * Wraps ListView with a switch that, when off, makes the list neither intercept nor handle
 * touches, so those events reach its children or return to its parent; it also holds a
 * deleteScroll flag that callers set and that any touch handled while scrolling is on clears.
 */
package cn.ralvitor.ecalendar.aganda;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class MyListView extends ListView {
    private boolean canScroll = true;
    private boolean deleteScroll = false;

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean getIsCanScroll() {
        return canScroll;
    }

    public boolean getIsDeleteScroll() {
        return deleteScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canScroll) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false declines the gesture, so the list gets no more events of it while
        // scrolling is off.
        if (!canScroll) {
            return false;
        } else {
            deleteScroll = false;
            return super.onTouchEvent(ev);
        }
    }

    public void setCanScroll(boolean _canScroll) {
        canScroll = _canScroll;
    }

    public void setDeleteScroll(boolean _deleteScroll) {
        deleteScroll = _deleteScroll;
    }
}
