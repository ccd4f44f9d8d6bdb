package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class RemarkListDateSource {
	public int status;
}
