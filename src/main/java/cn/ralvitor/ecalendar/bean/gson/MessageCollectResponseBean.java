package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class MessageCollectResponseBean {

	public static class MessageData {
	}
}
