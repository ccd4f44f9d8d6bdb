/*
 * Dismiss handler for a PopupWindow. It always follows the closed popup with a confirmation bubble
 * on the people-count view and sets the open-members-page flag, checking no share-prompt flag
 * first.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import android.widget.PopupWindow;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.ui.base.dialog.BubblePopup;

final class ReminderDismissListener implements PopupWindow.OnDismissListener {
    ReminderDismissListener(TaskDetailAndEditActivity taskDetailAndEditActivity) {
        this.activity = taskDetailAndEditActivity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onDismiss() {
        BubblePopup dialog = new BubblePopup(this.activity.appContext, activity.getString(R.string.task_reminiderview_reminder_other_people_confirm));
        dialog.setClickListener(new ConfirmClickListener(this, dialog));
        dialog.showAt(this.activity.peopleCountView);
        this.activity.setOpenMembersPageFlag();


    }
}
