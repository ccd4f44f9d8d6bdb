package cn.ralvitor.ecalendar.ui.picker;

/**
 * Told the range of DateWheelPicker after each wheel change: start and end in milliseconds, and
 * whether the all-day box was checked.
 */
interface AllDayChangeCallback {
    void onTimeChanged(long startTimeStamp, long endTimeStamp, boolean allDay);
}
