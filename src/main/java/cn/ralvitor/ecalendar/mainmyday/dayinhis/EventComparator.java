package cn.ralvitor.ecalendar.mainmyday.dayinhis;

import java.util.Comparator;

/** Newest event first, so the years fall down the list. */
final class EventComparator implements Comparator {
    final TodayInHisActivity activity;

    EventComparator(TodayInHisActivity activity) {
        this.activity = activity;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        long l = ((HistoryEvent) lhs).time;
        long r = ((HistoryEvent) rhs).time;
        return l > r ? -1 : (l == r ? 0 : 1);
    }
}
