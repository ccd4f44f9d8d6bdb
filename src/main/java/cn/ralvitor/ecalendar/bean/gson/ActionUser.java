package cn.ralvitor.ecalendar.bean.gson;

/**
 * A user mentioned in a remark: phone, area code, name, open id and account id. index is the
 * position of the mention in the text.
 */
public class ActionUser {
	public int index;
	public String phone = "";
	public String areaCode = "";
	public String nick = "";
	public String openId = "";
	public long uid;

	public ActionUser(String phone, String areaCode, String nick, String openId, long uid) {
		this.phone = phone;
		this.areaCode = areaCode;
		this.nick = nick;
		this.openId = openId;
		this.uid = uid;
	}
}
