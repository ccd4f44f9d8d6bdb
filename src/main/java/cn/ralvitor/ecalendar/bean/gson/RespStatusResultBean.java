package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class RespStatusResultBean {
	public int status;
	public String desc = "";
}
