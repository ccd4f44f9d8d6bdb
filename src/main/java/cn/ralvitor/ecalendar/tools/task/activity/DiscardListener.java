package cn.ralvitor.ecalendar.tools.task.activity;

import android.app.Activity;
import android.content.DialogInterface;

/** "Discard" in TaskAndImportantMeetingActivity's leave dialog closes it without saving. */
final class DiscardListener implements DialogInterface.OnClickListener {
    final TaskAndImportantMeetingActivity activity;

    DiscardListener(TaskAndImportantMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
