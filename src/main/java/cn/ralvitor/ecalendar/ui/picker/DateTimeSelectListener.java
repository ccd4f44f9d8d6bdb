package cn.ralvitor.ecalendar.ui.picker;

/**
 * Told the range of DateTimeWheelPicker after each wheel change: start and end in milliseconds,
 * and whether the all-day box was checked.
 */
interface DateTimeSelectListener {
    void onRangeSelected(long startTimeStamp, long endTimeStamp, boolean allDay);
}
