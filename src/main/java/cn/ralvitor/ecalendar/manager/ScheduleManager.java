package cn.ralvitor.ecalendar.manager;

/**
 * Holds the schedule data shared by the screens; released when the app exits.
 */
public class ScheduleManager {
    private static java.util.HashMap<String, Object> cache = new java.util.HashMap<String, Object>();

    public static synchronized void release() {
        cache.clear();
    }
}
