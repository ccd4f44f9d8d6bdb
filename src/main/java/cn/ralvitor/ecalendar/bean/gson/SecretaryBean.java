package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class SecretaryBean {
	public String time = "";
}
