package cn.ralvitor.ecalendar.tools.datetimepicker.time;

/**
 * Told the date and time picked in DateTimePickerDialog: month 1-based, isSolar whether the date
 * is a solar (Gregorian) one.
 */
public interface OnDateSetListener {
	void onDateSet(int year, int month, int day, int hour, int minute, boolean isSolar);
}
