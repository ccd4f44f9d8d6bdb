package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class RecentContactResponseBean {
	public String data = "";
}
