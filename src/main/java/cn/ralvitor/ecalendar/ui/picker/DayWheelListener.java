package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Takes the turned day wheel of DateTimeWheelPicker (index 0 is the 1st) and reports the range.
 */
final class DayWheelListener implements WheelChangeListener {
	final DateTimeWheelPicker owner;

	DayWheelListener(DateTimeWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		if (owner.isReady) {
			owner.day = newValue + 1;
			owner.commitSelection();
			owner.updateDateText(owner.isStart, owner.year, owner.month, owner.day);
		}
	}
}
