package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Fetches the invitation of TaskMessageDetailActivity from the server off the UI thread.
 */
final class InviteLoadThread extends Thread {
    final TaskMessageDetailActivity activity;

    InviteLoadThread(TaskMessageDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fetchInviteFromServer();
    }
}
