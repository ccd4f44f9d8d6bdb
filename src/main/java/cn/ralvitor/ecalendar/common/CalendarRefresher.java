package cn.ralvitor.ecalendar.common;

/**
 * Refreshes after the system calendar changed; see {@link CommonTool#refresh()}.
 */
public class CalendarRefresher {

    public static void refresh() {
        CommonTool.refresh();
    }
}
