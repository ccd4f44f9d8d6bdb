package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class BindResponseBean {
	public String data = "";
}
