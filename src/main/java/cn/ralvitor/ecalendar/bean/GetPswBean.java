package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class GetPswBean {
	public String resultCode = "";
	public String resultDes = "";
}
