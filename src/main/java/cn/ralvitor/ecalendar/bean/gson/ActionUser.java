package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class ActionUser {
	public String index = "";
	public String nick = "";
	public String phone = "";
}
