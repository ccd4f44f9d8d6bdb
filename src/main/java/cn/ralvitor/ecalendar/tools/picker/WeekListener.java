package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the weekday (week bit) and time picked in a WeekFragment.
 */
public interface WeekListener {
	void onIntervalChanged(int interval, int hour, int minute);
}
