package cn.ralvitor.ecalendar.common;

import cn.ralvitor.ecalendar.manager.DataChangeNotifier;

/**
 * Refreshes after the system calendar changed: its cached months are dropped and the views
 * reload.
 */
public class CommonTool {

    public static void refresh() {
        SysCalendarCacheDataManager.clearCache();
        DataChangeNotifier.notifyChanged();
    }

    private static CommonTool instance;
    private final android.content.Context context;

    private CommonTool(android.content.Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CommonTool getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new CommonTool(context);
        }
        return instance;
    }

    /** The system calendar's events whose title or description holds the keyword. */
    public java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> searchEvents(String keyword) {
        return query(android.provider.CalendarContract.Events.CONTENT_URI,
                new String[] { "_id", "calendar_id", "title", "description", "dtstart", "dtend", "allDay" },
                "deleted=0 AND (title LIKE ? OR description LIKE ?)",
                new String[] { "%" + keyword + "%", "%" + keyword + "%" }, "dtstart DESC");
    }

    /**
     * The system calendar's event occurrences (repeats expanded) overlapping the solar month m
     * (1-12) of year y, in start order; empty without the calendar permission.
     */
    public java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> getMonthEvents(int y, int m) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, 1);
        long begin = c.getTimeInMillis();
        c.add(java.util.Calendar.MONTH, 1);
        return getEvents(begin, c.getTimeInMillis());
    }

    /** The system calendar's event occurrences between begin and end (milliseconds). */
    public java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> getEvents(long begin, long end) {
        android.net.Uri.Builder b = android.provider.CalendarContract.Instances.CONTENT_URI.buildUpon();
        android.content.ContentUris.appendId(b, begin);
        android.content.ContentUris.appendId(b, end);
        return query(b.build(), new String[] { "event_id", "calendar_id", "title", "description", "begin", "end", "allDay",
                "startDay", "endDay", "hasAlarm", "dtstart", "calendar_color" }, null, null, "begin ASC");
    }

    /**
     * Events read from columns id, calendar id, title, description, start, end, all-day and, for
     * occurrences, start and end Julian day, alarm, first start and colour.
     */
    private java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> query(android.net.Uri uri,
            String[] projection, String selection, String[] args, String order) {
        java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> list = new java.util.ArrayList<>();
        android.database.Cursor c = null;
        try {
            c = context.getContentResolver().query(uri, projection, selection, args, order);
            if (c != null) {
                while (c.moveToNext()) {
                    cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent e = new cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent();
                    e.eventId = c.getLong(0);
                    e.calendarId = c.getLong(1);
                    e.title = c.getString(2) == null ? "" : c.getString(2);
                    e.note = c.getString(3) == null ? "" : c.getString(3);
                    e.startMillis = e.dtStart = c.getLong(4);
                    e.endMillis = c.getLong(5);
                    e.isAllDay = c.getInt(6);
                    if (projection.length > 7) {
                        e.startJulianDay = c.getInt(7);
                        e.endJulianDay = c.getInt(8);
                        e.hasAlarm = c.getInt(9) != 0;
                        e.dtStart = c.getLong(10);
                        e.color = c.getInt(11);
                    }
                    list.add(e);
                }
            }
        } catch (Exception e) {
            // No calendar permission or provider: no system events.
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }
}
