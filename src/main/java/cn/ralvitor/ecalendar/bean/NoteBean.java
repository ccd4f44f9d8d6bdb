package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;
import org.json.JSONArray;

/**
 * TODO doc
 */
public class NoteBean {
	public int id;
	public String image = "";
	public String name = "";
	public int count;
	public int flag;
	public long calendarId;
	public int state;
	public JSONArray members;
	public String sid = "";
	public int syncStatus;
	public long time;
	public String title = "";
	public ArrayList<String> pictures = new ArrayList<String>();
	public ArrayList<String> voices = new ArrayList<String>();
	public int sYear;
	public int sMonth;
	public int sDate;
	public int sHour;
	public int sMinute;
	public String isNormal = "";
	public ArrayList<String> attachments = new ArrayList<String>();
	public ArrayList<String> links = new ArrayList<String>();
	public String note = "";
}
