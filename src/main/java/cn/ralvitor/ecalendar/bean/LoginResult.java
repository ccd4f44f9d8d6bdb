package cn.ralvitor.ecalendar.bean;

/**
 * The answer to a login: status, account id and token.
 */
public class LoginResult {
	public String result = "";
	public String userId = "";
	public int code;
	public int status;
	public String desc = "";
	public int statusCode;
	public String uid = "";
	public int accountState;
	public String accessToken = "";
	public String token = "";
	public int passwordSet;
	public String data = "";
}
