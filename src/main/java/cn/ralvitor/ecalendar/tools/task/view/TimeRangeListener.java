package cn.ralvitor.ecalendar.tools.task.view;

import cn.ralvitor.ecalendar.ui.picker.TimePickerListener;

/**
 * Applies the range picked for the task of a TaskDetailView.
 */
final class TimeRangeListener implements TimePickerListener {
    final TaskDetailView view;

    TimeRangeListener(TaskDetailView view) {
        this.view = view;
    }

    @Override
    public final void onTimePicked(boolean allDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime) {
        view.applyTimeRange(allDay, startDate, endDate, startTime, endTime);
    }
}
