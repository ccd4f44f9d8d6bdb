package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class NoteBookTodoBean {
	public String checked = "";
	public String content = "";
}
