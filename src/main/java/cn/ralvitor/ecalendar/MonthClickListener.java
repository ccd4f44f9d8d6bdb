package cn.ralvitor.ecalendar;

/**
 * Told the date that the user picked in a month view.
 */
public interface MonthClickListener {
    /** Month is 1-based. */
    void onDateSelected(int year, int month, int date);
}
