package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the time picked in an HourMinuteFragment. Screens take it in one of two forms; the picker
 * tells both.
 */
public interface HourMinuteChangeListener {
	default void onHourMinuteChanged(int minute, int hour) {
	}

	default void onTimeChanged(HourMinuteFragment fragment, int hour, int minute) {
	}
}
