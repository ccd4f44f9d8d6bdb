/*
 * Receives the time picker's all-day flag and its start and end date and time arrays for the
 * vision detail screen. It marks the screen changed, logs the arrays as JSON and hands everything
 * with the activity to the static applyTime.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.ui.picker.TimePickerListener;

import com.google.gson.Gson;

final class VisionTimeListener implements TimePickerListener {
    final SystemDetailNewVisionActivity activity;

    VisionTimeListener(SystemDetailNewVisionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onTimePicked(boolean allDay, int[] startDate, int[] endDate,
                                int[] startTime, int[] endTime) {
        // Sets changed, then passes all five values unchanged to applyTime; the Gson
        // strings serve only the debug log.
        this.activity.changed = true;
        MLog.d("setTime: start" + (new Gson()).toJson(startDate) + " " + (new Gson()).toJson(startTime) + " " + "end:" +
                (new Gson()).toJson(endDate) + " " + (new Gson()).toJson(endTime));
        SystemDetailNewVisionActivity.applyTime(this.activity, allDay, startDate, endDate, startTime, endTime);
    }
}
