package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * The detail page of TaskDetailVerticalPagerView. Each touch that ends on it is reported to the
 * pager callback.
 */
public class InnerTopScrollView extends ScrollView {
    public TaskDetailVerticalPagerView pagerView;
    private PagerActionListener pagerCallback;

    public InnerTopScrollView(Context context) {
        super(context);
    }

    public InnerTopScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagerCallback(PagerActionListener callback) {
        pagerCallback = callback;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP && pagerCallback != null) {
            pagerCallback.onAction();
        }
        return handled;
    }
}
