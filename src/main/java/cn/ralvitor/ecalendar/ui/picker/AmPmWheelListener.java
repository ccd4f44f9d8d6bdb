package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Moves the hour into the chosen half of the day (item 0 AM, 1 PM) and reports the range.
 */
final class AmPmWheelListener implements WheelChangeListener {
	final DateTimeWheelPicker owner;

	AmPmWheelListener(DateTimeWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		if (owner.isReady) {
			owner.isAm = newValue == 0;
			owner.hour = DateTimeWheelPicker.switchAmPmHour(owner.hour, owner.isAm);
			owner.commitSelection();
			owner.updateTimeText(owner.isStart, owner.hour, owner.minute);
		}
	}
}
