package cn.ralvitor.ecalendar.common;

/**
 * Refreshes after the system calendar changed; see {@link CommonTool#refresh()}.
 */
public class CalendarRefresher {

    public static void refresh() {
        CommonTool.refresh();
    }

    private static CalendarRefresher instance;
    private final CommonTool tool;

    private CalendarRefresher(android.content.Context context) {
        tool = CommonTool.getInstance(context);
    }

    public static synchronized CalendarRefresher getInstance(android.content.Context context) {
        if (instance == null) {
            instance = new CalendarRefresher(context);
        }
        return instance;
    }

    /** The system calendar's events whose title or description holds the keyword. */
    public java.util.ArrayList<cn.ralvitor.ecalendar.tools.systemcalendar.SystemCalendarEvent> search(String keyword) {
        return tool.searchEvents(keyword);
    }
}
