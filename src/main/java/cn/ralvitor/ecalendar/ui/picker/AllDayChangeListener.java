/*
 * Receives range changes from the all-day wheel picker and writes them into the owning
 * TimeRangeDialog's shared start, end and all-day fields. Clearing all-day moves the dialog to the
 * timed list picker, and the toggle label is enabled only for a timed range that starts and ends
 * on the same calendar day.
 */
package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

final class AllDayChangeListener implements AllDayChangeCallback {

	private final TimeRangeDialog owner;

	AllDayChangeListener(TimeRangeDialog dialog) {
		owner = dialog;
	}

	@Override
    public final void onTimeChanged(long startTimeStamp, long endTimeStamp, boolean allDay) {
        owner.startMillis = startTimeStamp;
        owner.endMillis = endTimeStamp;
        MLog.e("AllDay: startTimeStamp: " + owner.startMillis + " endTimeStamp: " + owner.endMillis);
        owner.allDay = allDay;
        // update listPicker too
        if (!owner.allDay) {
            owner.showListPicker();
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(owner.startMillis);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(owner.endMillis);
        final boolean sameDay = CalendarUtils.isSameDay(startTime, endTime);
        owner.confirmButton.setEnabled(!owner.allDay && sameDay);
    }
}
