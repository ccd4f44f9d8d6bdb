package cn.ralvitor.ecalendar.service;

/**
 * Posted 2 s after the latest push notification, replacing any earlier one, so that a burst of
 * pushes ends with a single run. The notifications themselves stay until tapped (auto-cancel).
 */
final class ClearNotificationTask implements Runnable {
    @Override
    public final void run() {
    }
}
