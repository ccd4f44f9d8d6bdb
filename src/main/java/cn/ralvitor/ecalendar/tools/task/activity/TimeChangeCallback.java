/*
 * Applies a picked time span to the activity's task, asking first when a repeating task would get
 * a span over more than one day. In that case a shared MessageDialog is shown, and its OK button
 * hands the picked values to TimeConfirmClickListener, which clears the repeat before applying
 * them. Otherwise applyTimeChange runs at once.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.base.dialog.MessageDialog;
import cn.ralvitor.ecalendar.ui.picker.TimePickerListener;

import com.google.gson.Gson;

final class TimeChangeCallback implements TimePickerListener {
    TimeChangeCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onTimePicked(boolean allDay, int[] startTime, int[] endTime, int[] repeatStartTime, int[] repeatEndTime) {
        MLog.d("setTime: start" + (new Gson()).toJson(startTime) + " " + new Gson().toJson(repeatStartTime) + " end:" + new Gson().toJson(endTime) + " " + new Gson().toJson(repeatEndTime));
        // Only the first three entries of the start and end arrays are compared. A span within one
        // day keeps the repeat and applies directly, while a difference in any of those entries
        // asks for confirmation.
        if (this.activity.task.repeatType != 0 && (startTime[0] != endTime[0] || startTime[1] != endTime[1] || startTime[2] != endTime[2])) {

            // The dialog is built once and then reused, also by the delete menu, so its texts and
            // buttons are set on each call and its OK listener applies the times just picked.
            if (this.activity.deleteDialog == null) {
                this.activity.deleteDialog = new MessageDialog(this.activity.activity);
            }
            this.activity.deleteDialog.setTitleText(this.activity.getResources().getString(R.string.notice));
            String msg = this.activity.getResources().getString(R.string.schedule_recurring_delete_msg);
            this.activity.deleteDialog.setMessage(msg);
            this.activity.deleteDialog.setPositiveButton(this.activity.getResources().getString(R.string.button_ok), new TimeConfirmClickListener(this, allDay, startTime, endTime, repeatStartTime, repeatEndTime));
            // Cancel has no listener, so it closes the dialog and leaves the task's times and
            // repeat as they were.
            this.activity.deleteDialog.setNegativeButton(this.activity.getResources().getString(R.string.button_cancel), null);
            this.activity.deleteDialog.show();
        } else {
            TaskDetailAndEditActivity.applyTimeChange(this.activity, allDay, startTime, endTime, repeatStartTime, repeatEndTime);
        }
    }
}
