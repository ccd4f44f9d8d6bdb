package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class SynTongErrorBean {
	public String id = "";
	public String act = "";
	public String type = "";
	public String errorCode = "";
}
