package cn.ralvitor.ecalendar.bean;

/**
 * A todo line kept in a note.
 */
public class NoteBookTodoBean {
	public String checked = "";
	public String content = "";
}
