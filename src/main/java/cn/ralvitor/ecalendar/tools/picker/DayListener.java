package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the day of the month and time picked in a MonthFragment.
 */
public interface DayListener {
	void onDateTimeChanged(int month, int date, int hour, int minute);
}
