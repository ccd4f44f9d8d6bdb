package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class ContactGroupResponseBean {
	public String data = "";
}
