/*
 * Dismiss handler for a dialog of the task activity. When the share-prompt flag is set, it follows
 * the closed dialog with a confirmation bubble anchored on the people-count view, and clicking
 * that bubble opens the members page.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.content.DialogInterface;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

final class ActivityDismissListener implements DialogInterface.OnDismissListener {
    ActivityDismissListener(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        // Without the flag the dismiss does nothing. setOpenMembersPageFlag runs only inside this
        // branch, right after the bubble is shown.
        if (this.activity.isSharePromptShown) {
            BubblePopup dialog = new BubblePopup(this.activity.appContext, this.activity.getString(R.string.task_reminiderview_reminder_other_people_confirm));
            dialog.setClickListener(new ConfirmDismissClickListener(this, dialog));
            dialog.showAt(this.activity.peopleCountView);
            this.activity.setOpenMembersPageFlag();
        }

    }
}
