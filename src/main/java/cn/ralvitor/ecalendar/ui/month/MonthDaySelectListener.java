package cn.ralvitor.ecalendar.ui.month;

import cn.ralvitor.ecalendar.ECalendar;
import cn.ralvitor.ecalendar.bean.CnDayBean;

/**
 * Passes the day that MonthViewFragment's month view selects on to the fragment's
 * MonthClickListener; the other calendar callbacks have nothing to do on this page.
 */
final class MonthDaySelectListener implements ECalendar.ECalendarListener {
    final MonthViewFragment fragment;

    MonthDaySelectListener(MonthViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void OnOneDaySelect(int fromView, int actionType, int y, int m, int d, String year_gz, String month, String day) {
        // The month view has moved there itself (a swipe or a tap).
        fragment.year = y;
        fragment.month = m;
        if (fragment.listener != null) {
            fragment.listener.onDateSelected(y, m, d);
        }
    }

    @Override
    public void OnDeleteOneData() {
    }

    @Override
    public void OnOneDayLongClick(CnDayBean cdb) {
    }

    @Override
    public void OnChangeOneDataRingstate(int eventId, int remindFlag, int position) {
    }

    @Override
    public void OnChangeOneDataTodostate(int year, int month, int date, int position) {
    }
}
