package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Asks for the contacts' avatars once a day, off the UI thread.
 */
final class AvatarFetchThread extends Thread {
    final SelectContactActivity activity;

    AvatarFetchThread(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fetchAvatarsIfDue();
    }
}
