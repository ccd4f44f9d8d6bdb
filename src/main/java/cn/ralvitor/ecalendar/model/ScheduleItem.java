package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.CalendarEvent;


/**
 * One row of the past records list (a day header or a record).
 */
public class ScheduleItem extends CalendarEvent {
	public int showDate;
	public int itemType;
	public boolean isHighlighted;
	public int viewStyle;
	public int state;
	public boolean alwaysShow;
	public int alertType;
	public boolean isPast;
}
