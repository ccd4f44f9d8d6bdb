package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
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
