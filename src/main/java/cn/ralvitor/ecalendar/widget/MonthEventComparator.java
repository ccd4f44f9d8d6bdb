package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

/**
 * Orders the month widget's event list: nearer days first (dayDiff), then earlier times of day.
 */
final class MonthEventComparator implements Comparator<CalendarEvent> {
    final MonthViewsFactory owner;

    MonthEventComparator(MonthViewsFactory owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(CalendarEvent e1, CalendarEvent e2) {
        if (e1.dayDiff != e2.dayDiff) {
            return e1.dayDiff < e2.dayDiff ? -1 : 1;
        }
        return (e1.hour * 60 + e1.minute) - (e2.hour * 60 + e2.minute);
    }
}
