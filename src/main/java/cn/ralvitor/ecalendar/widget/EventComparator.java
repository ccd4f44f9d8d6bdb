/*
 * Orders calendar events for the widget lists: viewType 6 comes first, then events go by showYear,
 * showMonth and showDay ascending. Within one day, viewType 3 leads, unfinished events precede
 * finished ones, finished events run from the latest time to the earliest, and unfinished ones
 * follow the ascending flag.
 */
package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

public final class EventComparator implements Comparator {
    final AgendaViewsFactory owner;
    /**
     * Sort direction for unfinished events of one day; the constructor sets it true, giving the
     * earliest hour and minute first. Finished events ignore it.
     */
    boolean ascending;

    @Override
    public final int compare(Object o1, Object o2) {
        CalendarEvent event1 = (CalendarEvent) o1;
        CalendarEvent event2 = (CalendarEvent) o2;
        // viewType 6 rows sort ahead of all others regardless of date; two such rows fall through
        // to the date comparison.
        if (event1.viewType == 6 && event2.viewType != 6)
            return -1;
        else if (event2.viewType == 6 && event1.viewType != 6)
            return 1;

        if (event1.showYear > event2.showYear) {
            return 1;
        } else if (event1.showYear < event2.showYear) {
            return -1;
        } else {
            if (event1.showMonth > event2.showMonth) {
                return 1;
            } else if (event1.showMonth < event2.showMonth) {
                return -1;
            } else {
                if (event1.showDay > event2.showDay) {
                    return 1;
                } else if (event1.showDay < event2.showDay) {
                    return -1;
                } else {
                    // Same day, e.g. an unfinished 09:30 event, a finished 18:00 event and a
                    // finished 08:00 event, none of viewType 3, sort as 09:30, then 18:00, then
                    // 08:00.
                    if (event1.viewType == 3 && event2.viewType != 3) {
                        return -1;
                    } else if (event2.viewType == 3 && event1.viewType != 3) {
                        return 1;
                    } else if (event1.isDone == 1
                            && event2.isDone != 1) { // 排序事件时判断已完成事件>未完成事件则交换位置
                        return 1;
                    } else if (event1.isDone != 1 && event2.isDone == 1) {
                        return -1;
                    } else if (event1.isDone == 1 && event2.isDone == 1) {
                        if (event1.hour > event2.hour) {
                            return -1;
                        } else if (event1.hour < event2.hour) {
                            return 1;
                        } else {
                            if (event1.minute > event2.minute) {
                                return -1;
                            } else if (event1.minute < event2.minute) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    } else {

                        // Unfinished events on the same day compare by hour, then minute; equal
                        // times return 0 and keep their relative order in a stable sort.
                        if (ascending) {
                            if (event1.hour > event2.hour) {
                                return 1;
                            } else if (event1.hour < event2.hour) {
                                return -1;
                            } else {
                                if (event1.minute > event2.minute) {
                                    return 1;
                                } else if (event1.minute < event2.minute) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        } else {
                            if (event1.hour > event2.hour) {
                                return -1;
                            } else if (event1.hour < event2.hour) {
                                return 1;
                            } else {
                                if (event1.minute > event2.minute) {
                                    return -1;
                                } else if (event1.minute < event2.minute) {
                                    return 1;
                                } else {
                                    return 0;
                                }
                            }
                        }

                    }

                }
            }
        }
    }

    /**
     * Ascending order is the only direction set here.
     */
    public EventComparator(AgendaViewsFactory factory) {
        owner = factory;
        ascending = true;
        ascending = true;
    }
}
