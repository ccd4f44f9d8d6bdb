package cn.ralvitor.ecalendar.bean;

/**
 * One record of a sync answer: its server id, local id, action and change time.
 */
public class SynTongBuBean {
	public long tx;
	public String uuid = "";
	public String id = "";
	public String act = "";
	public String type = "";
	public String sub_catId = "";
	public String catId = "";
	public int formatVersionCode;
	public String content = "";
	public String actTime = "";
}
