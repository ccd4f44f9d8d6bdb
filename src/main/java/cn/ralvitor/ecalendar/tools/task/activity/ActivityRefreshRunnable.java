/*
 * Runnable wrapper that lets the activity's adapterRefresh be posted or scheduled as a task; it
 * holds only the activity reference.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

final class ActivityRefreshRunnable implements Runnable {
    ActivityRefreshRunnable(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.activity = taskDetailAndEditActivity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void run() {
        this.activity.adapterRefresh();

    }
}
