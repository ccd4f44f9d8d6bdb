package cn.ralvitor.ecalendar.service;

/**
 * What the alarm screen does on a snooze tap or volume key, and when the app goes to the
 * background while it rings.
 */
interface DismissController {
    void snooze();

    void onBackground();
}
