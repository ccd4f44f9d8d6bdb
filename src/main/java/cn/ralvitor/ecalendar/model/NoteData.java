package cn.ralvitor.ecalendar.model;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class NoteData {
	public int noteId;
	public int status;
	public int syncState;
	public String recordPath = "";
	public ArrayList<String> attachments = new ArrayList<String>();
	public ArrayList<String> removedAttachments = new ArrayList<String>();
	public String jsonContent = "";
	public String month = "";
	public String day = "";
	public String title = "";
	public String content = "";
	public int categoryId;
	public ArrayList<String> deletedImages = new ArrayList<String>();
	public String info = "";
	public ArrayList<String> images = new ArrayList<String>();
	public String year = "";
	public String hour = "";
	public String minute = "";
	public long timeMillis;
	public String uuid = "";
	public String dirId = "";
	public String syncId = "";
	public String parentId = "";
	public String extraData = "";
	public int id;
	public String mood = "";
	public ArrayList<String> voices = new ArrayList<String>();
	public int catId;
	public int syncFlag;
	public int syncStatus;
	public String serverId = "";
	public String dateString = "";
	public String timeString = "";
	public String weekString = "";
	public String lunarString = "";
	public int date;
	public long time;
	public String data = "";
	public int flag;
	public int state;
	public String dateText = "";

	public void toJson() {
		// TODO
	}

	public void buildExtraData() {
		// TODO
	}

	public void buildData() {
		// TODO
	}
}
