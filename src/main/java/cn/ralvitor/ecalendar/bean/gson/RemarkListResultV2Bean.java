package cn.ralvitor.ecalendar.bean.gson;


/**
 * TODO doc
 */
public class RemarkListResultV2Bean {
	public String data = "";
	public String version = "";
	public static String currentNeedVersion = "";
	public boolean isCache;
}
