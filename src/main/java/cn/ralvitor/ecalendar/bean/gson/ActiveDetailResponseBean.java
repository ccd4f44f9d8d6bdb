package cn.ralvitor.ecalendar.bean.gson;

/**
 * The answer to the detail request of a shared event.
 */
public class ActiveDetailResponseBean extends RespStatusResultBean {
	public String data = "";
}
