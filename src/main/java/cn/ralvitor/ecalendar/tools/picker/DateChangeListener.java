package cn.ralvitor.ecalendar.tools.picker;

/**
 * Told the date picked in a date picker (month 1-based). Screens take it in one of two forms:
 * with the time, or with the picker and its calendar type (1 solar); the picker tells both.
 */
public interface DateChangeListener {
	default void onDataChanged(int year, int month, int date, int hour, int minute) {
	}

	default void onDateChanged(DateFragment fragment, int calendarType, int year, int month, int date) {
	}
}
