package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;


/**
 * TODO doc
 */
public class GroupBean {
	public int id;
	public String sid = "";
	public long localId;
	public int isOpen;
	public int flag;
	public int role;
	public String description = "";
	public JSONArray peoples;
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
