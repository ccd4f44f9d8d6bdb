package cn.ralvitor.ecalendar.bean;

/**
 * The date and time texts an event shows in a widget.
 */
public class BaseEventBean {
	public String timeText = "";
	public String dateText = "";
}
