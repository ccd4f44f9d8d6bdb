package cn.ralvitor.ecalendar.tools.alarm;

/**
 * Told by DigitalClock each time it shows a new time, and when midnight is reached.
 */
public interface OnTimeListener {
	void onTimeUpdated();

	void onMidnight();
}
