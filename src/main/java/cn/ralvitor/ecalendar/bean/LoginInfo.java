package cn.ralvitor.ecalendar.bean;

/**
 * The answer to a phone login or register: status, account id, token and bind state.
 */
public class LoginInfo {
	public int status;
	public String uid = "";
	public String acctk = "";
	public String bindStatus = "";
	public String phone = "";
	public String bindTime = "";
	public String phoneBindStatus = "";
	public String desc = "";
	public int code;
	public String userId = "";
	public String token = "";
}
