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

    public static void refreshData() {
        refresh();
    }

    public static void notifyDataChanged() {
        refresh();
    }

    public static void notifyCalendarChanged() {
        refresh();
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
        java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> list = new java.util.ArrayList<>();
        android.database.Cursor c = null;
        try {
            c = context.getContentResolver().query(android.provider.CalendarContract.Events.CONTENT_URI,
                    new String[] { "_id", "calendar_id", "title", "description", "dtstart", "dtend", "allDay" },
                    "deleted=0 AND (title LIKE ? OR description LIKE ?)",
                    new String[] { "%" + keyword + "%", "%" + keyword + "%" }, "dtstart DESC");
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
