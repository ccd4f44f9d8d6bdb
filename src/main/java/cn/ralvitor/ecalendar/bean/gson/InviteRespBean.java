package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class InviteRespBean {
	public int status;
	public String desc = "";
}
