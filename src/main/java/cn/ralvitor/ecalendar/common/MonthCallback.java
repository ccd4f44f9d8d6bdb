package cn.ralvitor.ecalendar.common;

import java.util.ArrayList;

/**
 * Receives a month's days from {@link ApplicationManager}; cached is true when the days came from
 * the cache.
 */
public interface MonthCallback {
    void onMonthLoaded(ArrayList days, boolean cached);
}
