package cn.ralvitor.ecalendar.bean;


/**
 * One sub-task of a todo as the todo screens edit it.
 */
public class SubTaskItem {
	public int isDone;
	public int doneStatus;
	public int done;
	public String text = "";
}
