package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;

/**
 * Stores the reminders picked for the task of a TaskDetailView: one offset for an all-day task,
 * a list for a timed one; -1 alone turns reminders off.
 */
final class ReminderChoiceHandler implements AlertPickerListener {
    final TaskDetailView view;

    ReminderChoiceHandler(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onPicked(long advance, String summary) {
        view.dirty = true;
        if (advance == -1) {
            view.task.remindEnabled = 0;
        } else {
            view.task.remindEnabled = 1;
            view.task.alertOffset = advance;
        }
        view.refreshViews();
        pushAlert();
    }

    @Override
    public final void onTimesSelected(long[] advances, String summary) {
        view.dirty = true;
        if (advances.length == 1 && advances[0] == -1) {
            view.task.remindEnabled = 0;
        } else {
            view.task.remindEnabled = 1;
            view.task.alertTimes = advances;
        }
        view.refreshViews();
        pushAlert();
    }

    private void pushAlert() {
        if (view.task.isOwner(view.context) && ScheduleUtils.canModifyRemote(view.context, view.task)) {
            view.putModifiedField("alert", ScheduleUtils.getFieldJsonByType("alert", view.task));
        }
    }
}
