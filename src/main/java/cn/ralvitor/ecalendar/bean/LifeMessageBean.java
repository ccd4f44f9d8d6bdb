package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class LifeMessageBean {
	public String fromId = "";
	public String messageId = "";
}
