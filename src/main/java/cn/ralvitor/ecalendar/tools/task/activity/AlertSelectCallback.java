/*
 * Applies an alert chosen in the picker to the activity's task, in single-time or multi-time form,
 * and marks the task changed. Each path sets alertTime and alertMode and refreshes the title and
 * time display. Then, for a shared task outside the system calendar that may be edited remotely,
 * it sends the alert field through saveChangedField.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.picker.AlertPickerListener;

final class AlertSelectCallback implements AlertPickerListener {
    AlertSelectCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onPicked(long alertTime, String summary) {
        this.activity.isChanged = true;
        this.activity.task.alertTime = alertTime;
        // A value of -1 from the picker means no alert: the mode becomes 0 and the time is reset
        // to 0. Any other value sets mode 2.
        if (this.activity.task.alertTime == -1) {
            this.activity.task.alertMode = 0;
            this.activity.task.alertTime = 0;
        } else {
            this.activity.task.alertMode = 2;
        }
        this.activity.refreshTitleAndTime();
        if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
            this.activity.saveChangedField("alert", ScheduleUtils.getFieldJsonByType("alert", this.activity.task));
        }
    }

    @Override
    public final void onTimesSelected(long[] alerts, String summary) {
        this.activity.isChanged = true;
        this.activity.task.alertTimes = alerts;
        if (alerts.length > 0) {
            // Keeps the largest entry as alertTime; for example, {300, 900, 600} gives 900. An
            // empty array leaves the previous alertTime unchanged.
            long firstrime = alerts[0];
            for (int i = 1; i < alerts.length; i++) {
                if (firstrime < alerts[i]) {
                    firstrime = alerts[i];
                }
            }
            this.activity.task.alertTime = firstrime;
        }

        // Only a lone -1 counts as no alert. An empty array, or one holding -1 among other values,
        // still gets mode 2.
        if (this.activity.task.alertTimes.length == 1 && this.activity.task.alertTimes[0] == -1) {
            this.activity.task.alertMode = 0;
        } else {
            this.activity.task.alertMode = 2;
        }
        MLog.d("alert=>" + summary);
        this.activity.refreshTitleAndTime();
        if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
            this.activity.saveChangedField("alert", ScheduleUtils.getFieldJsonByType("alert", this.activity.task));
        }
    }
}
