package cn.ralvitor.ecalendar.bean;

import java.util.ArrayList;

/**
 * TODO doc
 */
public class TodoItem {
	public int id;
	public String title = "";
	public int isSyn;
	public int catId;
	public String data = "";
	public int syear;
	public int smonth;
	public int sdate;
	public int shour;
	public int sminute;
	public int nyear;
	public int nmonth;
	public int ndate;
	public int nhour;
	public int nminute;
	public long time;
	public int flag;
	public int isDone;
	public String tags = "";
	public String priority = "";
	public String sid = "";
	public String eventType = "";
	public String subCatId = "";
	public int isRing;
	public String startYear = "";
	public String startMonth = "";
	public String startDay = "";
	public String startHour = "";
	public String startMinute = "";
	public String endYear = "";
	public String endMonth = "";
	public String endDay = "";
	public String endHour = "";
	public String endMinute = "";
	public String repeatMode = "";
	public String note = "";
	public int doneStatus;
	public int remindType;
	public int markStatus;
	public int syncStatus;
	public String category = "";
	public ArrayList<String> subItems = new ArrayList<String>();
	public String year = "";
	public String month = "";
	public String date = "";
	public String hour = "";
	public String minute = "";
	public String endDate = "";
	public String calendarType = "";
	public String userId = "";
	public int operation;
	public int syncState;
	public int timeMode;
	public ArrayList<String> subTasks = new ArrayList<String>();
	public int isMarked;

	public void buildData() {
		// TODO
	}
}
