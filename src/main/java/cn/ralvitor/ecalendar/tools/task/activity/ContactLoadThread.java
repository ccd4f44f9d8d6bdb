package cn.ralvitor.ecalendar.tools.task.activity;

/**
 * Reads the phone book for SelectContactActivity off the UI thread (message 1 hands it over).
 */
final class ContactLoadThread extends Thread {
    final SelectContactActivity activity;

    ContactLoadThread(SelectContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.handler.obtainMessage(SelectContactUiHandler.MSG_CONTACTS_LOADED, activity.loadContacts()).sendToTarget();
    }
}
