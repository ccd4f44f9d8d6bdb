package cn.ralvitor.ecalendar.bean;

/**
 * The answer to the password reset request.
 */
public class GetPswBean {
	public String resultCode = "";
	public String resultDes = "";
}
