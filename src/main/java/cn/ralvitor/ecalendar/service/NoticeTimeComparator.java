package cn.ralvitor.ecalendar.service;

import cn.ralvitor.ecalendar.bean.CalendarEvent;

import java.util.Comparator;

/**
 * Orders reminders by time of day, earliest first.
 */
final class NoticeTimeComparator implements Comparator<CalendarEvent> {
    final NoticesReceiver receiver;

    NoticeTimeComparator(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final int compare(CalendarEvent a, CalendarEvent b) {
        return (a.hour * 60 + a.minute) - (b.hour * 60 + b.minute);
    }
}
