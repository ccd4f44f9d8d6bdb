package cn.ralvitor.ecalendar.ui.picker;

/**
 * Told of the range confirmed in TimeRangeDialog: dates as {year, month (1-based), day} and times
 * as {hour, minute}.
 */
public interface TimePickerListener {
    void onTimePicked(boolean allDay, int[] startDate, int[] endDate, int[] startTime, int[] endTime);
}
