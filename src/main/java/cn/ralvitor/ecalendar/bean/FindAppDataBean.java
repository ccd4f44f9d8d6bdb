/*
 * Adds six string fields for an app entry to the FindDataBean fields, each starting empty.
 */
package cn.ralvitor.ecalendar.bean;

public class FindAppDataBean extends FindDataBean{
	public String icon = "";
	public String size = "";
	public String downloads = "";
	public String pkg = "";
	public String desc = "";
	public String type = "";
}
