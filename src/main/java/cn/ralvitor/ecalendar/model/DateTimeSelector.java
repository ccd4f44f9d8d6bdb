package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.NewSelectTimeBean;

/**
 * The start and end that the time picker returns, read from its result string (the string form
 * of NewSelectTimeBean).
 */
public class DateTimeSelector {
	public int year;
	public int month;
	public int date;
	public int hour;
	public int minute;
	public int endYear;
	public int endMonth;
	public int endDate;
	public int endHour;
	public int endMinute;
	/** 1 solar, 0 lunar. */
	public int calendarType;
	public boolean isAllDay;

	public void parse(String returnMsg) {
		NewSelectTimeBean bean = new NewSelectTimeBean();
		bean.stringToBean(returnMsg);
		year = bean.s_year;
		month = bean.s_month;
		date = bean.s_date;
		hour = bean.s_hour;
		minute = bean.s_minute;
		endYear = bean.e_year;
		endMonth = bean.e_month;
		endDate = bean.e_date;
		endHour = bean.e_hour;
		endMinute = bean.e_minute;
		calendarType = bean.isNormal;
		isAllDay = bean.isAllDayTask;
	}
}
