package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class InviteMember {
	public String email = "";
	public String nickname = "";
	public String phone = "";
	public int resp;
	public long uid;
}
