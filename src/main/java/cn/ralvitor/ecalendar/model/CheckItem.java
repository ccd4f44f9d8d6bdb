package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class CheckItem {
	public String checked = "";
	public String text = "";
}
