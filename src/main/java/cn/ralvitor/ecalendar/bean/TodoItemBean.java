package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class TodoItemBean {
	public int done;
	public String text = "";
}
