package cn.ralvitor.ecalendar.aganda;

import cn.ralvitor.ecalendar.model.ScheduleItem;

import java.util.Comparator;

/**
 * Orders past records by date and time, latest first when descending is set. A month separator
 * (itemType 3) comes before the items of its month.
 */
final class ItemTimeComparator implements Comparator<ScheduleItem> {
    final RecordPastActivity activity;
    private final boolean descending;

    ItemTimeComparator(RecordPastActivity activity, boolean descending) {
        this.activity = activity;
        this.descending = descending;
    }

    @Override
    public final int compare(ScheduleItem a, ScheduleItem b) {
        long keyA = key(a);
        long keyB = key(b);
        if (keyA == keyB) {
            return 0;
        }
        return (keyA < keyB) == descending ? 1 : -1;
    }

    private static long key(ScheduleItem item) {
        if (item.itemType == 3) {
            // the separator sorts after every day of its month, so descending puts it first
            return ((long) item.year * 100 + item.month) * 1000000L + 999999L;
        }
        return ((((long) item.year * 100 + item.month) * 100 + item.date) * 100 + item.hour) * 100
                + item.minute;
    }
}
