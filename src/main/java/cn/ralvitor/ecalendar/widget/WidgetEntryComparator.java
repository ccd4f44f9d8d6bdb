package cn.ralvitor.ecalendar.widget;

import cn.ralvitor.ecalendar.bean.WidgetEntry;

import java.util.Comparator;

/**
 * Orders the list widget's entries by date and time, earliest first.
 */
final class WidgetEntryComparator implements Comparator<WidgetEntry> {
    final WidgetListFactory owner;

    WidgetEntryComparator(WidgetListFactory owner) {
        this.owner = owner;
    }

    @Override
    public final int compare(WidgetEntry e1, WidgetEntry e2) {
        long k1 = (((e1.year * 100L + e1.month) * 100 + e1.day) * 100 + e1.hour) * 100 + e1.minute;
        long k2 = (((e2.year * 100L + e2.month) * 100 + e2.day) * 100 + e2.hour) * 100 + e2.minute;
        return k1 < k2 ? -1 : (k1 == k2 ? 0 : 1);
    }
}
