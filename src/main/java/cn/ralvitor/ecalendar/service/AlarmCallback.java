package cn.ralvitor.ecalendar.service;

/**
 * Told when the alarm data view's snooze or close button is used.
 */
interface AlarmCallback {
    void onSnooze();

    void onClose();
}
