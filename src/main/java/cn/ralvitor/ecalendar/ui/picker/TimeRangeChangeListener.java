/*
 * Handles edits from the timed list picker and writes them into the owning TimeRangeDialog's
 * shared state. The timeline is moved to the new start day; for a timed range while the timeline
 * is hidden, the new end is stored and the timeline's validity flag is set; choosing all-day snaps
 * the range to one hour and shows the quick picker. The toggle label is then enabled only for a
 * timed same-day range.
 */
package cn.ralvitor.ecalendar.ui.picker;

import android.view.View;

import cn.ralvitor.ecalendar.common.MLog;
import cn.ralvitor.ecalendar.manager.CalendarUtils;

import java.util.Calendar;

final class TimeRangeChangeListener implements DateTimeSelectListener {

	private final TimeRangeDialog owner;

	TimeRangeChangeListener(TimeRangeDialog dialog) {
		owner = dialog;
    }

	@Override
    public final void onRangeSelected(long startTimeStamp, long endTimeStamp, boolean allDay) {
        owner.startMillis = startTimeStamp;
        Calendar called = Calendar.getInstance();
        called.setTimeInMillis(owner.startMillis);
        owner.timelinePicker.setDay(called);
        // owner.allDay here is the state before this edit, and the end is stored only while the
        // timeline is hidden; otherwise endMillis keeps its earlier value.
        if (!owner.allDay && (owner.timelinePicker.getView().getVisibility() != View.VISIBLE)) {
            // A range under 15 minutes is still marked valid here; the stretch to 15 minutes is
            // done by the dialog's autoCorrectRange when the timeline is shown again.
            if (endTimeStamp - startTimeStamp < 900000L) {
                owner.endMillis = endTimeStamp;
                MLog.d("开始时间和结束时间的间隔小于15min，准备自动纠正");
                owner.timelinePicker.setRangeValid(true, "");
            } else {
                owner.endMillis = endTimeStamp;
                Calendar endTime = Calendar.getInstance();
                endTime.setTimeInMillis(owner.endMillis);
                if (!CalendarUtils.isSameDay(called, endTime)) {
                    // Disable confirm button
                    owner.timelinePicker.setRangeValid(false, "");
                } else {
                    owner.timelinePicker.setRangeValid(true, "");
                }
            }
            MLog.e("Normal: startTimeStamp: " + owner.startMillis + " endTimeStamp: " + owner.endMillis);
        }
        if (allDay) {
            // Switch to quick picker
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(owner.startMillis);
            int[] iArr = new int[] {
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)
            };
            // Snaps to 10:00 on the start day with the end one hour later, so a start at 16:30
            // becomes 10:00 to 11:00.
            c.set(iArr[0], iArr[1] - 1, iArr[2], 10, 0);
            owner.startMillis = c.getTimeInMillis();
            owner.endMillis = owner.startMillis + 3600000L;
            owner.allDay = true;
            owner.showQuickPicker();
        }
        Calendar startTime = Calendar.getInstance();
        startTime.setTimeInMillis(owner.startMillis);
        Calendar endTime = Calendar.getInstance();
        endTime.setTimeInMillis(owner.endMillis);
        final boolean sameDay = CalendarUtils.isSameDay(startTime, endTime);
        owner.confirmButton.setEnabled(!owner.allDay && sameDay);
    }
}
