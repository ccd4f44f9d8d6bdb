/*
 * Orders CalendarEvent search results with isTop items first, and within each group by time,
 * latest first.
 */
package cn.ralvitor.ecalendar.tools.search;

import java.util.Comparator;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

final class DateComparator implements Comparator {
    final SearchBarView owner;

    DateComparator(SearchBarView searchBarView) {
        this.owner = searchBarView;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        CalendarEvent o1 = (CalendarEvent) lhs;
        CalendarEvent o2 = (CalendarEvent) rhs;
        // Example: a top item at time 5 against a non-top item at time 9 gives -1, so the top item
        // comes first whatever its time. Two non-top items at 9 and 5 give -1, which puts 9 first.
        if (o1.isTop) {
            if (o2.isTop) {
                if (o1.time > o2.time) {
                    return -1;
                }
                return o1.time == o2.time ? 0 : 1;
            }
        } else if (!o2.isTop) {
            if (o1.time > o2.time) {
                return -1;
            }
            if (o1.time == o2.time) {
                return 0;
            }
            return 1;
        } else {
            return 1;
        }
        return -1;
    }
}
