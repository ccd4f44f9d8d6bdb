package cn.ralvitor.ecalendar.bean.gson;

/**
 * One message of the secretary list.
 */
public class SecretaryBean {
	public long time;
	public String title = "";
	public String content = "";
	public String url = "";
}
