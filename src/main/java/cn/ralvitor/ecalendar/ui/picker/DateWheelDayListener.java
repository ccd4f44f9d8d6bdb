package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Takes the turned day wheel of DateWheelPicker (index 0 is the 1st) and reports the range.
 */
final class DateWheelDayListener implements WheelChangeListener {
	final DateWheelPicker owner;

	DateWheelDayListener(DateWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		owner.day = newValue + 1;
		owner.commitSelection();
		owner.updateDateText(owner.isStartSelected, owner.year, owner.month, owner.day);
	}
}
