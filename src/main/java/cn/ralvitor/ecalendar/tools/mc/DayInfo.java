package cn.ralvitor.ecalendar.tools.mc;

/**
 * One day drawn by MCMonthView: its date (month 1-based; day 0 or less is a blank cell) and type
 * (1 holiday, 2 selected, 3 working day).
 */
public class DayInfo {
	public int year;
	public int month;
	public int day;
	public int type;
}
