package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class EventTag {
	public int isDone;
	public int finished;
}
