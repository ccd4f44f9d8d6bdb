package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Takes the turned hour wheel of DateTimeWheelPicker (0..23, or 1..12 with the AM/PM wheel) and reports the range.
 */
final class HourWheelListener implements WheelChangeListener {
	final DateTimeWheelPicker owner;

	HourWheelListener(DateTimeWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		if (owner.isReady) {
			owner.hour = owner.is24Hour ? newValue : DateTimeWheelPicker.to24Hour(newValue + 1, owner.isAm);
			owner.commitSelection();
			owner.updateTimeText(owner.isStart, owner.hour, owner.minute);
		}
	}
}
