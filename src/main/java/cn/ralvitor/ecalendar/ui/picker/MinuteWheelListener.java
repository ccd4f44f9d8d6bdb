package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.tools.wheel.WheelChangeListener;

/**
 * Takes the turned minute wheel of DateTimeWheelPicker (five-minute steps) and reports the range.
 */
final class MinuteWheelListener implements WheelChangeListener {
	final DateTimeWheelPicker owner;

	MinuteWheelListener(DateTimeWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onChanged(int newValue) {
		if (owner.isReady) {
			owner.minute = newValue * 5;
			owner.commitSelection();
			owner.updateTimeText(owner.isStart, owner.hour, owner.minute);
		}
	}
}
