/*
 * Extends FindDataBean with four string fields that start empty; stime is kept as text, not a
 * number.
 */
package cn.ralvitor.ecalendar.bean;

public class FindMeituDataBean extends FindDataBean{
	public String small = "";
	public String mid = "";
	public String banner = "";
	public String stime = "";
}
