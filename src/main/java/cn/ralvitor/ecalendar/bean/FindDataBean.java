/*
 * Plain public-field holder for one listed item, which FindAppDataBean and FindMeituDataBean
 * extend with their own fields.
 */
package cn.ralvitor.ecalendar.bean;

public class FindDataBean {
	public int id;
	public String name = "";
	public String actionUrl = "";
	public int localId;
	public int catid = 0;
	public String data = "";
	public int flag = 0;
	public long time = 0;
}
