package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class SecretaryResponseBean {
	public String data = "";
}
