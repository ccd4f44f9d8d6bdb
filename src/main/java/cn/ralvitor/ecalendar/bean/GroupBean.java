package cn.ralvitor.ecalendar.bean;

import org.json.JSONArray;


/**
 * A group (shared calendar) with its members and the user's role in it.
 */
public class GroupBean {
	public int l;
	public String b = "";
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
	public org.json.JSONArray members;
	public int syncFlag;
	public int syncStatus;
	public int joinState;
	public int syncType;
	public String title = "";
	public int openType;
	public String name = "";
}
