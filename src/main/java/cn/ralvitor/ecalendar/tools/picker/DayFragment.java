package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the date and time picked in a DateTimeFragment (month 1-based).
 */
public interface DayFragment {
	void onDataChanged(int year, int month, int date, int hour, int minute);
}
