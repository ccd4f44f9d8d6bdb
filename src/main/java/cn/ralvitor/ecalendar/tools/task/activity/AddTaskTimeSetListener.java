/*
 * Receives the start and end picked in the task time picker and decides whether to apply them to
 * the add-task screen. A task with a nonzero cycle whose start and end fall on different days is
 * not applied at once. A confirmation dialog is shown first, and its OK button, an
 * AddTaskDialogListener holding the picked values, decides. Any other range goes straight to the
 * activity's setTime.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.picker.TimePickerListener;

import com.google.gson.Gson;

final class AddTaskTimeSetListener implements TimePickerListener {
    /**
     * Screen whose task, dialog, context and setTime this listener reads and drives; the dialog
     * listener reaches it through this instance.
     */
    final AddTaskActivity activity;

    AddTaskTimeSetListener(AddTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTimePicked(boolean allDay, int[] startDate, int[] endDate, int[] startTime,
            int[] endTime) {
        // Gson renders each int array as JSON, such as [9,30] for a time, so the debug line shows
        // every part of the range.
        MLog.d("setTime: start" + new Gson().toJson(startDate) + " "
                + new Gson().toJson(startTime) + " end:" + new Gson().toJson(endDate) + " "
                + new Gson().toJson(endTime));
        // Dates compare field by field as {year, month, day}: a repeating task from {y, m, 1} to
        // {y, m, 2} triggers the warning, but a range on one day with different times does not.
        if (this.activity.task.cycle != 0
                && (startDate[0] != endDate[0] || startDate[1] != endDate[1] || startDate[2] != endDate[2])) {
            // The dialog is built only on the first warning and reused afterwards; its OK listener
            // is set on each warning, so it applies the range just picked.
            if (this.activity.dialog == null) {
                this.activity.dialog = new MessageDialog(this.activity.activity);
                this.activity.dialog.setTitleText(
                        this.activity.context.getResources().getString(R.string.notificationTitle));
                String message = this.activity.context.getResources()
                        .getString(R.string.msgSetTaskDayRepeat);
                this.activity.dialog.setMessage(message);
                this.activity.dialog.setNegativeButton(
                        this.activity.context.getResources().getString(
                                R.string.btn_cancel), null);
            }
            this.activity.dialog.setPositiveButton(
                    this.activity.context.getResources().getString(R.string.btn_ok),
                    new AddTaskDialogListener(this, allDay, startDate, endDate, startTime, endTime));
            this.activity.dialog.show();
        } else {
            this.activity.setTime(allDay, startDate, endDate, startTime, endTime);
        }
    }
}
