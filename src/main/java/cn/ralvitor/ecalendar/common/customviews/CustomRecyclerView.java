/*
 * Keeps the parent from intercepting this list's touch events, except during drags that are more
 * vertical than horizontal. Each event first claims the gesture. Move events then compare the
 * finger's travel since the last down event and may hand the gesture back to the parent.
 */
package cn.ralvitor.ecalendar.common.customviews;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CustomRecyclerView extends RecyclerView {
    private float downX;
    private float downY;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event claims the gesture first, so the parent can only intercept after the MOVE
        // branch below releases it.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 记录按下时的坐标
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 记录移动后的坐标
                float moveX = ev.getRawX();
                float moveY = ev.getRawY();
                float diffX = Math.abs(moveX - downX);
                float diffY = Math.abs(moveY - downY);
                // Travel is measured from ACTION_DOWN in raw screen coordinates. For example, a
                // down at (100, 200) and a move to (110, 240) give 40 > 10, so the parent may take
                // the drag. A tie keeps the claim.
                if (diffY > diffX) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
