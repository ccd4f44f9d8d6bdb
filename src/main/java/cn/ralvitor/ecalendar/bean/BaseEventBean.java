package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class BaseEventBean {
	public String timeText = "";
	public String dateText = "";
}
