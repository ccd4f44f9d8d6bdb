package cn.ralvitor.ecalendar.ui.month;

import android.graphics.Rect;

import cn.ralvitor.ecalendar.bean.CalendarDay;
import cn.ralvitor.ecalendar.common.ItemClickListener;

/**
 * Tells MonthViewFragment's listener the day tapped in its grid (position is 1-based) and lists
 * that day's items.
 */
final class MonthDayClickListener implements ItemClickListener {
    final MonthViewFragment fragment;

    MonthDayClickListener(MonthViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int position, Rect rect) {
        CalendarDay day = fragment.currentPage().getData().get(position - 1);
        fragment.date = day.day;
        fragment.showDayItems(day);
        if (fragment.listener != null) {
            fragment.listener.onDateSelected(day.year, day.month, day.day);
        }
    }
}
