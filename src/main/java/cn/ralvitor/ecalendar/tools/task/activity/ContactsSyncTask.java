package cn.ralvitor.ecalendar.tools.task.activity;

/** Reads PreviewTaskActivity's local item again after it was edited (shown through message 0). */
final class ContactsSyncTask implements Runnable {
    final PreviewTaskActivity activity;

    ContactsSyncTask(PreviewTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hasChanged = true;
        activity.loadTask(activity.dataId);
    }
}
