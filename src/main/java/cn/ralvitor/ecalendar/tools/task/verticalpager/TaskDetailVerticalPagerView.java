package cn.ralvitor.ecalendar.tools.task.verticalpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * Two pages stacked vertically, the task detail (child 0) above its replies (child 1); one is
 * shown at a time. Moving to the replies needs scrolling enabled (a signed-in user).
 */
public class TaskDetailVerticalPagerView extends FrameLayout {
    /** Delay in ms before the host swaps its content after a page change. */
    public static final long SWITCH_DELAY = 300L;

    private int currentPage = 0;
    private boolean scrollEnabled = true;
    private SimpleOnPageSelectedListener pageListener;
    private AbsListView.OnScrollListener scrollListener;

    public TaskDetailVerticalPagerView(Context context) {
        super(context);
    }

    public TaskDetailVerticalPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        showPage(currentPage);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void setPageListener(SimpleOnPageSelectedListener listener) {
        pageListener = listener;
    }

    /** The scroll listener of the reply list, kept for the list page. */
    public void setScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
        if (getChildCount() > 1 && getChildAt(1) instanceof AbsListView) {
            ((AbsListView) getChildAt(1)).setOnScrollListener(listener);
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the replies; refused while scrolling is disabled. */
    public void scrollToNextPage() {
        if (currentPage == 0 && scrollEnabled) {
            selectPage(1);
        }
    }

    /** Goes to the other page: back to the detail always, to the replies only when enabled. */
    public void switchPage() {
        if (currentPage == 1) {
            selectPage(0);
        } else {
            scrollToNextPage();
        }
    }

    private void selectPage(int page) {
        currentPage = page;
        showPage(page);
        if (pageListener != null) {
            pageListener.onPageSelected(page);
        }
    }

    private void showPage(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(i == page ? View.VISIBLE : View.GONE);
        }
    }
}
