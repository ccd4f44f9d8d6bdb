package cn.ralvitor.ecalendar.tools.picker;

/**
 * Picks a date and time (see DateFragment).
 */
public class DateFragment2 extends DateFragment {
}
