/*
 * Reacts to the year wheel of the date-only picker. It converts the wheel index to a year counted
 * from CalendarUtils.minYear, commits the range, refreshes the edited endpoint's labels and sends
 * the one-time scroll tracking event under AddTaskActivity.
 */
package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.common.ApplicationManager;
import cn.ralvitor.ecalendar.manager.EventTracker;
import cn.ralvitor.ecalendar.manager.CalendarUtils;
import cn.ralvitor.ecalendar.tools.task.activity.AddTaskActivity;
import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

final class YearWheelListener implements WheelChangeListener {
	final DateWheelPicker owner;

	YearWheelListener(DateWheelPicker dateWheelPicker) {
		owner = dateWheelPicker;
	}

	@Override
	final public void onChanged(int newValue) {
		// Index 0 is minYear, and each step is one year later.
		owner.year = CalendarUtils.minYear + newValue;
		owner.commitSelection();
		owner.updateDateText(owner.isStartSelected, owner.year,owner.month, owner.day);
		if(!TimeRangeDialog.changed && ApplicationManager.getInstance().getTopActivity() instanceof AddTaskActivity) {
			TimeRangeDialog.changed = true;
			EventTracker.onEvent("newTimePicker","editScroll");
		}
	}
}
