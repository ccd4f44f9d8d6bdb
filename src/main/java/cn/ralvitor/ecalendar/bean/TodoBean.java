package cn.ralvitor.ecalendar.bean;


/**
 * TODO doc
 */
public class TodoBean {
	public int id;
	public String sid = "";
	public int flag;
	public int isSyn;
	public int isRing;
	public String title = "";
	public int catId;
	public String data = "";
	public long time;
	public int sYear;
	public int sMonth;
	public int sDate;
	public int sHour;
	public int sMinute;
	public int nYear;
	public int nMonth;
	public int nDate;
	public int nHour;
	public int nMinute;
	public int isNormal;
	public int lineType;
	public int categoryValue;
	public int isDone;
	public String subCatId = "";

	public void buildData() {
		// TODO
	}
}
