package cn.ralvitor.ecalendar.bean;

/**
 * A change of a shared event to send to the server: the event's server id and the changed data
 * (a JSON text).
 */
public class RemarkUpdateBean {
	public String sid = "";
	public String data = "";

	public RemarkUpdateBean create(String sid, String data) {
		this.sid = sid;
		this.data = data;
		return this;
	}

}
