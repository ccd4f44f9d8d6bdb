package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.tools.task.activity.ScheduleUtils;
import cn.ralvitor.ecalendar.ui.picker.DateCallback;

import java.util.Calendar;

/**
 * Stores the repeat picked for the task of a TaskDetailView: its type and day value, and the
 * stop date (0 when it never stops).
 */
final class RepeatPickListener implements DateCallback {
    final TaskDetailView view;

    RepeatPickListener(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onResult(int repeatType, int dayValue, boolean neverStop, int[] stopDate) {
        view.dirty = true;
        ScheduleUtils.setRepeatType(view.task, repeatType, dayValue);
        if (repeatType == 0 || neverStop) {
            view.task.stopDate = 0;
        } else {
            // the last day as yyyyMMdd
            view.task.stopDate = stopDate[0] * 10000 + stopDate[1] * 100 + stopDate[2];
        }
        view.refreshViews();
        if (view.task.isOwner(view.context) && ScheduleUtils.canModifyRemote(view.context, view.task)) {
            view.putModifiedField("repeat_type", ScheduleUtils.getFieldJsonByType("repeat_type", view.task));
        }
    }
}
