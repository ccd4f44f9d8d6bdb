package cn.ralvitor.ecalendar.bean;

/**
 * One weather index (clothing, UV, ...): its code, name, value and advice.
 */
public class IndexItem {
	public String code = "";
	/** 指数名称、等级和说明 */
	public String name = "";
	public String value = "";
	public String desc = "";
	/** The advice text of the index. */
	public String detail = "";
}
