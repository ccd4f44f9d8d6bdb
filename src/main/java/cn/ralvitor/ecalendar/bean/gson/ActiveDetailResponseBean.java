package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class ActiveDetailResponseBean {
	public int status;
}
