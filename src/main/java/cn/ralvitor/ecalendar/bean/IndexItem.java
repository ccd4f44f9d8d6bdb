package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class IndexItem {
	public String code = "";
}
