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
}
