package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class NoteBean2 {
	public boolean isImage;
	public String imagePath = "";
	public ArrayList<String> pictures = new ArrayList<String>();
	public String content = "";
	public ArrayList<String> subItems = new ArrayList<String>();
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public String lunarFlag = "";
	public boolean isMarked;
	public int id;
	public String serverId = "";
	public int syncFlag;
	public int syncStatus;
	public long updateTime;
	public int lineType;
	public String rawNote = "";
	public String excerpt = "";
	public String detail = "";
	public int catId;
	public int isGregorian;
	public String extraJson = "";
	public String extraInfo = "";
	public long timestamp;
	public int viewType;
	public String uid = "";
	public int flag;
	public int syncState;
	public long time;
	public int type;
	public String plainContent = "";
	public String title = "";
	public int categoryId;
	public String data = "";
	public String otherData = "";
	public long lastModified;
	public ArrayList<String> images = new ArrayList<String>();
	public ArrayList<String> alarms = new ArrayList<String>();
	public ArrayList<String> audios = new ArrayList<String>();

	public void formatDetail(String p0) {
		// TODO
	}
}
