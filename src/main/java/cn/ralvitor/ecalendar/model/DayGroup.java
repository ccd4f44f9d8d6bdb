package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class DayGroup {
	public String year = "";
	public String month = "";
	public String date = "";
	public String dataList = "";
}
