package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class AccountStatusResultBean {
	public String data = "";
	public int status;
}
