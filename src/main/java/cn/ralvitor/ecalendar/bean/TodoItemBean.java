package cn.ralvitor.ecalendar.bean;

/**
 * One sub-item of a todo: its text and done state (1 done).
 */
public class TodoItemBean {
	public int done;
	public String text = "";
}
