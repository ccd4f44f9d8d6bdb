package cn.ralvitor.ecalendar.ui.picker;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Draws the month wheel of DateWheelPicker in the highlight colour while it is turned, black again after.
 */
final class DateWheelMonthScrollListener implements OnWheelScrollListener {
	final DateWheelPicker owner;

	DateWheelMonthScrollListener(DateWheelPicker owner) {
		this.owner = owner;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
		wheel.setItemsTextColor(owner.highlightColor);
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		wheel.setItemsTextColor(owner.resources.getColor(R.color.black));
	}
}
