package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class GroupBean {
	public String catId = "";
	public String catName = "";
	public String coverImageUrl = "";
	public String members = "";
	public int syncFlag;
	public int syncStatus;
	public int joinState;
	public int syncType;
	public String title = "";
	public int openType;
	public String name = "";
}
