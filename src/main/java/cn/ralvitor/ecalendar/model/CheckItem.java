package cn.ralvitor.ecalendar.model;

/**
 * One check box line of a rich note.
 */
public class CheckItem {
	public String checked = "";
	public String text = "";
}
