package cn.ralvitor.ecalendar.tools.fragment;

/**
 * Told the date and time picked in a DateFragment2 (month 1-based).
 */
public interface DateChangeListener {
	void onDataChanged(int year, int month, int date, int hour, int minute);
}
