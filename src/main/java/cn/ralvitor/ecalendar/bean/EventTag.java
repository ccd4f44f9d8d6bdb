package cn.ralvitor.ecalendar.bean;


/**
 * One sub-item of a todo: its text and done state.
 */
public class EventTag {
	public int isDone;
	public int finished;
	public String text = "";
}
