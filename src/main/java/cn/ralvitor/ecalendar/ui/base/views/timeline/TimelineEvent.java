package cn.ralvitor.ecalendar.ui.base.views.timeline;

/**
 * One event drawn on the timeline: its title and its start and end as minutes of the day.
 */
public class TimelineEvent {
	public String title = "";
	public int startMinute;
	public int endMinute;
}
