package cn.ralvitor.ecalendar.bean;

/**
 * One record the server refused during a sync, with the reason.
 */
public class SynTongErrorBean {
	public String id = "";
	public String act = "";
	public String type = "";
	public String errorCode = "";
}
