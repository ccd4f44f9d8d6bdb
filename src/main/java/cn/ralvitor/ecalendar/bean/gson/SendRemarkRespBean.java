package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class SendRemarkRespBean {
	public int status;
}
