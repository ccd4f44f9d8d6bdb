package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class SubTaskItem {
	public int doneStatus;
	public int done;
	public String text = "";
}
