package cn.ralvitor.ecalendar.service;

/**
 * After the clock or date changed, reloads today's reminders and sets the next one.
 */
final class TimeChangedTask implements Runnable {
    final NoticesReceiver receiver;

    TimeChangedTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        this.receiver.refreshNotices();
    }
}
