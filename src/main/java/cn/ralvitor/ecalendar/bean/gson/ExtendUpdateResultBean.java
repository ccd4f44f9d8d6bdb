package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class ExtendUpdateResultBean {
	public int status;
}
