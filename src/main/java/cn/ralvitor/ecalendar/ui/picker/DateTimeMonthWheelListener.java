/*
 * Reacts to the month wheel of the date-and-time picker. It stores the chosen month into the
 * owning DateTimeWheelPicker and adjusts the year on a wrap. It then rebuilds the day wheel for
 * the new month's length, commits the range, refreshes the edited endpoint's date label and sends
 * a scroll tracking event.
 */
package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class DateTimeMonthWheelListener implements WheelChangeListener {
	final DateTimeWheelPicker owner;

	DateTimeMonthWheelListener(DateTimeWheelPicker dateTimeWheelPicker) {
		owner = dateTimeWheelPicker;
	}

	@Override
	final public void onChanged(int newValue) {
		// Skipped while the owner reloads its wheels in updateFromCalendar, so moves made there
		// are not committed as user edits.
		if(owner.isReady) {
			owner.month = newValue + 1;
			// Wheel index 0..11 maps to month 1..12. Landing on January while isUp() is true adds
			// a year, and landing on December otherwise removes one. For example, index 11 of 2023
			// moved with isUp() true to index 0 gives month 1 of 2024.
			if(owner.monthWheel.isUp()) {
				if(owner.month == 1) {
					owner.year++;
				}
			} else {
				if(owner.month == 12) {
					owner.year--;
				}
			}
			int daysInMonth = DateTimeWheelPicker.getDaysInMonth(owner.year, owner.month);
			owner.dayWheel.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + owner.resources.getString(R.string.date_text_day)));
			// A day past the end of the new month is reset, and it goes to the 1st.
			if (owner.day > daysInMonth) {
				owner.dayWheel.setCurrentItem(0);
			}
			owner.commitSelection();
			owner.updateDateText(owner.isStart, owner.year, owner.month, owner.day);
		}
		// Runs even while isReady is false. The static flag is set here, so the event is sent only
		// while it is still false and the top activity is an AddTaskActivity.
		if(!TimeRangeDialog.changed && ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimeRangeDialog.changed = true;
			EventTracker.onEvent("newTimePicker","editScroll");
		}
	}
}
