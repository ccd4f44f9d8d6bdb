package cn.ralvitor.ecalendar.ui.base.views.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

/**
 * An expandable list that refreshes when pulled down from its top; call onRefreshComplete when
 * the refresh is done.
 */
public class PullToRefreshExpandableListView extends FrameLayout {
    private final ExpandableListView list;
    private RefreshListener listener;
    private boolean refreshing;
    private float downY;
    private boolean pullEnabled;

    public PullToRefreshExpandableListView(Context context) {
        this(context, null);
    }

    public PullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        list = new ExpandableListView(context);
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ExpandableListView getRefreshableView() {
        return list;
    }

    /** Turns pulling to refresh on. */
    public void initPullMode() {
        pullEnabled = true;
    }

    public void setOnRefreshListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    private boolean atTop() {
        return list.getFirstVisiblePosition() == 0 && (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && pullEnabled && !refreshing && atTop()) {
            return ev.getY() - downY > 20;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP && pullEnabled && !refreshing
                && ev.getY() - downY > getHeight() / 6f) {
            refreshing = true;
            if (listener != null) {
                listener.onRefresh();
            }
        }
        return true;
    }
}
