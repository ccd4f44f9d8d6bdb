package cn.ralvitor.ecalendar.common;

/**
 * Told when the calendar data that {@link ApplicationManager} holds has changed.
 */
public interface DataChangeListener {
    void onDataChanged();
}
