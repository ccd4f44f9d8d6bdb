package cn.ralvitor.ecalendar.common;

/**
 * Keys of the analytics trackers that {@link ApplicationManager} keeps.
 */
public enum TrackerKey {
    APP_TRACKER
}
