/*
 * Clears NoticesReceiver's loading flag, reaching the receiver through the check task that posted
 * this one.
 */
package cn.ralvitor.ecalendar.service;

final class ResetFlagTask implements Runnable {
    final NoticesCheckTask task;

    ResetFlagTask(NoticesCheckTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.receiver.loading = false;
    }
}
