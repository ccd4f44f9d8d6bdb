/*
 * Plain public-field holder for one group, extended by FindAppGroupBean and FindMeituGroupBean; it
 * has typeId where FindDataBean has catid.
 */
package cn.ralvitor.ecalendar.bean;

public class FindGroupBean {
	public int id;
	public String name = "";
	public String actionUrl = "";
	public int localId;
	public int typeId = 0;
	public String data = "";
	public int flag = 0;
	public long time = 0;
}
