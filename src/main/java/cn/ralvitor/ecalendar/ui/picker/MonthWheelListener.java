/*
 * Reacts to the month wheel of the date-only picker. It stores the 1-based month in the owning
 * DateWheelPicker, rebuilds the day wheel for that month's length in the current year, commits the
 * range and refreshes the edited endpoint's labels. It then sends the scroll tracking event while
 * TimeRangeDialog.changed is false and the top activity is an AddTaskActivity.
 */
package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.NumericWheelAdapter;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class MonthWheelListener implements WheelChangeListener {
	final DateWheelPicker owner;

	MonthWheelListener(DateWheelPicker dateWheelPicker) {
		owner = dateWheelPicker;
	}

	@Override
	final public void onChanged(int newValue) {
		// Wheel index 0..11 maps to month 1..12; the cyclic wheel wraps without changing the year.
		owner.month = newValue + 1;
		int daysInMonth = DateWheelPicker.getDaysInMonth(owner.year,
				owner.month);
		owner.dayWheel
				.setAdapter(new NumericWheelAdapter(1, daysInMonth, "%02d" + owner.resources.getString(R.string.date_text_day).replace("\t", "")));
		// A day past the new month's last day is moved, and it goes to the 1st: 31 January
		// turned to February lands on day 1.
		if (owner.day > daysInMonth) {
			owner.dayWheel.setCurrentItem(0);
		}
		owner.commitSelection();
		owner.updateDateText(owner.isStartSelected,owner.year, owner.month, owner.day);
		if(!TimeRangeDialog.changed && ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimeRangeDialog.changed = true;
			EventTracker.onEvent("newTimePicker","editScroll");
		}
	}
}
