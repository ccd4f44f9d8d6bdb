package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.DialogInterface;

/** "Save" in TaskAndImportantMeetingActivity's leave dialog saves the event. */
final class ConfirmSaveListener implements DialogInterface.OnClickListener {
    final TaskAndImportantMeetingActivity activity;

    ConfirmSaveListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.saveEvent();
    }
}
