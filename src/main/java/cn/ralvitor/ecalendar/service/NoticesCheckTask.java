/*
 * Loads reminders when the receiver has none cached and schedules them. Fifteen seconds later it
 * queues ResetFlagTask to clear the receiver's loading flag.
 */
package cn.ralvitor.ecalendar.service;

final class NoticesCheckTask implements Runnable {
    final NoticesReceiver receiver;

    NoticesCheckTask(NoticesReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void run() {
        // A null list and an empty list both trigger a reload; a non-empty list is rescheduled as
        // it is.
        if (this.receiver.notices == null || this.receiver.notices.isEmpty()) {
            this.receiver.loadReminders();
        }
        this.receiver.scheduleReminders();
        this.receiver.handler.postDelayed(new ResetFlagTask(this), 15000);
    }
}
