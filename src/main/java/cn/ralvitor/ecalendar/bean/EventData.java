package cn.ralvitor.ecalendar.bean;

/**
 * An event imported from the contacts or Facebook.
 */
public class EventData {
	public String id = "";
	public String startTime = "";
	public String endTime = "";
	public String remindTime = "";
	public String flag = "";
	public String type = "";
	public String subType = "";
}
