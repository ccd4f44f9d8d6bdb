package cn.ralvitor.ecalendar.bean;

/**
 * One life message.
 */
public class LifeMessageBean {
	public String fromId = "";
	public String messageId = "";
}
