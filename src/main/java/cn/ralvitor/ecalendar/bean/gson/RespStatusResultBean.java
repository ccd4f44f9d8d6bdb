package cn.ralvitor.ecalendar.bean.gson;

/**
 * The status part of every server answer (read with Gson): status 1000 is success, other codes
 * name the error, desc describes it.
 */
public class RespStatusResultBean {
	public int status;
	public String desc = "";
}
