package cn.ralvitor.ecalendar.bean;

/**
 * One weekday of the repeat dialog: its name and whether it is chosen.
 */
public class EditTaskWeekBean {
	public String name = "";
	public boolean isChecked;
}
