package cn.ralvitor.ecalendar.ui.picker;

import android.content.res.Resources;

import cn.ralvitor.ecalendar.R;
import cn.ralvitor.ecalendar.tools.wheel.OnWheelScrollListener;
import cn.ralvitor.ecalendar.tools.wheel.WheelView;

/**
 * Draws a wheel of DateWheelPicker or DateTimeWheelPicker in the highlight colour while it is turned, black again after.
 */
final class HighlightScrollListener implements OnWheelScrollListener {
	final int highlightColor;
	final Resources resources;

	HighlightScrollListener(int highlightColor, Resources resources) {
		this.highlightColor = highlightColor;
		this.resources = resources;
	}

	@Override
	public final void onScrollingStarted(WheelView wheel) {
		wheel.setItemsTextColor(highlightColor);
	}

	@Override
	public final void onScrollingFinished(WheelView wheel) {
		wheel.setItemsTextColor(resources.getColor(R.color.black));
	}
}
