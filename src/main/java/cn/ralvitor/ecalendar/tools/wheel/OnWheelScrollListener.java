/*
 * Callbacks for a wheel starting and stopping its scroll.
 */
package cn.ralvitor.ecalendar.tools.wheel;

/**
 * Wheel scrolled listener interface.
 */
public interface OnWheelScrollListener {
	
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
