/*
 * Applies the repeat rule chosen in the picker to the activity's task. The unit and count set
 * repeatType. An endless rule clears the stop date and last repeat time. A dated rule converts the
 * picked stop date, rejects it if it falls before the task's start day, and derives the last
 * repeat time. The display is then refreshed and, for a shared task that may be edited remotely,
 * stop_date is queued before the repeat_type field is saved.
 */
package cn.ralvitor.ecalendar.tools.task.activity;

import java.util.Calendar;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.common.DateCalc;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.ui.picker.DateCallback;

final class RepeatSelectCallback implements DateCallback {
    RepeatSelectCallback(TaskDetailAndEditActivity activity) {
        this.activity = activity;
    }

    final TaskDetailAndEditActivity activity;

    @Override
    public final void onResult(int repeatUnit, int repeatCount, boolean neverStop, int[] stopTime) {
        this.activity.isChanged = true;
        ScheduleUtils.setRepeatType(this.activity.task, repeatUnit, repeatCount);
        if (this.activity.task.repeatType == 0) {
            EventTracker.onEvent("repeat", "confirmNo");
        }
        if (neverStop) {
            this.activity.task.repeatStopDate = 0; // 重复迄日
            this.activity.task.lastRepeatTime = 0;
            EventTracker.onEvent("repeat", "confirmForever");
        } else {
            // 结束日期
            long lstopTime;
            Calendar tempcal = Calendar.getInstance();
            // Calendar months are zero-based, so picked month 3 becomes 2. Hours, minutes and
            // seconds are zeroed so that whole days are compared.
            tempcal.set(stopTime[0], stopTime[1] - 1, stopTime[2], 0, 0, 0);
            lstopTime = tempcal.getTimeInMillis();
            // 开始日期
            Calendar startcal = Calendar.getInstance();
            startcal.set(this.activity.task.startYear, this.activity.task.startMonth - 1, this.activity.task.startDay, 0, 0, 0);
            long lstartTime = startcal.getTimeInMillis();

            // For dateType 0, the picked stop date is passed through lunarManager.nongliToGongli,
            // and the returned year, month and day replace it.
            if (this.activity.task.dateType == 0) {
                long[] ld = this.activity.lunarManager.nongliToGongli(stopTime[0], stopTime[1] - 1, stopTime[2], false);
                tempcal.clear();
                tempcal.set((int) ld[0], (int) ld[1] - 1, (int) ld[2], 0, 0, 0);
                lstopTime = tempcal.getTimeInMillis();
            }

            // A stop day before the start day only shows a toast and returns. isChanged and
            // repeatType are already set by then, but the stop date, the display and the remote
            // save are left untouched.
            if (lstopTime < lstartTime) {
                CalendarUtils.showToast(this.activity.appContext, R.string.stop_time_less_start_time);
                return;
            }

            this.activity.task.repeatStopDate = lstopTime;
            // If getLastRepeatTime throws, lastRepeatTime falls back to 0, the same value used for
            // an endless rule.
            try {
                this.activity.task.lastRepeatTime = DateCalc.getLastRepeatTime(this.activity.task);
            } catch (Exception e) {
                this.activity.task.lastRepeatTime = 0;
            }
            EventTracker.onEvent("repeat", "confirmDate");
        }
        this.activity.refreshTitleAndTime();
        if (!this.activity.isSystemCalendar && this.activity.task.isShared(this.activity.appContext) && ScheduleUtils.canModifyRemote(this.activity.appContext, this.activity.task)) {
            // stop_date is only put into changedFields here; the save call itself is made for
            // repeat_type.
            this.activity.changedFields.put("stop_date", "" + this.activity.task.repeatStopDate);
            this.activity.saveChangedField("repeat_type", ScheduleUtils.getFieldJsonByType("repeat_type", this.activity.task));
        }
    }
}
