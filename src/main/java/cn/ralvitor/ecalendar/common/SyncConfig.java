package cn.ralvitor.ecalendar.common;

/**
 * Sync switches of the running app.
 */
public class SyncConfig {
    /** Set while the app turned the system's master auto-sync on; it is turned off again at exit. */
    public static boolean autoSync = false;
    /** The check type the login screen passes to PayManager.checkVip (0, as the profile screen passes). */
    public static int payCheckType = 0;
}
