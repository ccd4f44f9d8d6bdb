package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Closes the soft keyboard when the user starts scrolling a list.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final Activity activity;

    ListScrollListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_TOUCH_SCROLL && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
