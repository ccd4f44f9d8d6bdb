package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class EditTaskWeekBean {
	public String name = "";
	public String isChecked = "";
}
