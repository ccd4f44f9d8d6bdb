/*
 * Scroll listener for the agenda list. It tracks whether scrolling is idle and, whenever the first
 * visible row changes, posts a ListTitleEvent on the default EventBus carrying a title for the top
 * of the list.
 */
package cn.ralvitor.ecalendar.ui.schedule;

import android.widget.AbsListView;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.bean.CalendarEvent;
import cn.ralvitor.ecalendar.common.MLog;

final class AgendaScrollListener implements AbsListView.OnScrollListener {
    final AgendaFragment fragment;
    boolean scrollIdle;
    /**
     * Starts at 0, so nothing is posted until the first visible index moves away from 0.
     */
    private int lastFirstVisible;

    AgendaScrollListener(AgendaFragment fragment) {
        this.fragment = fragment;
        this.lastFirstVisible = 0;
        this.scrollIdle = true;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // In AbsListView, state 1 is SCROLL_STATE_TOUCH_SCROLL and 0 is SCROLL_STATE_IDLE.
        // scrollIdle turns false on the first touch scroll and true again when scrolling stops;
        // fling (2) leaves it unchanged.
        if (scrollState == 1 && this.scrollIdle) {
            AgendaPresenter presenter = fragment.presenter;
            this.scrollIdle = false;
        } else if (scrollState == 0) {
            this.scrollIdle = true;
            // The list is at its end when the last visible position is the last index. For
            // example, with a count of 20 the last visible position is 19.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                MLog.d("加载下一次数据");
                AgendaPresenter presenter2 = fragment.presenter;
            }
        }
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // onScroll fires many times per gesture, and comparing with the last first-visible index
        // posts only when that index changes.
        if (this.lastFirstVisible != firstVisibleItem) {
            this.lastFirstVisible = firstVisibleItem;
            CalendarEvent headerData = (CalendarEvent) this.fragment.listView.getItemAtPosition(firstVisibleItem);
            if (headerData != null) {
                // The first visible index equals the header count when the first data row is at
                // the top; with one header row that index is 1. The fixed request_last_week text
                // is posted then, and the presenter's current title otherwise.
                if (firstVisibleItem == this.fragment.listView.getHeaderCount()) {
                    de.greenrobot.event.EventBus.getDefault().post(new ListTitleEvent(this.fragment.getResources().getString(R.string.request_last_week)));
                } else {
                    de.greenrobot.event.EventBus.getDefault().post(new ListTitleEvent(this.fragment.presenter.getCurrentTitle()));
                }
            }
        }
    }
}
