package cn.ralvitor.ecalendar.model;


/**
 * TODO doc
 */
public class SearchResult {
	public int lineType;
	public String title = "";
	public String note = "";
	public int categoryId;
	public int id;
	public String serverId = "";
	public int syncFlag;
	public int syncState;
	public String rawTitle = "";
	public int isRing;
	public int isSolar;
	public int year;
	public int month;
	public int day;
	public int hour;
	public int minute;
	public int cycle;
	public int cycleWeek;
	public String data = "";
	public int viewType;
	public String inputs = "";

	public void prepareCategoryData() {
		// TODO
	}

	public void buildTitle() {
		// TODO
	}

	public void applyText(String p0) {
		// TODO
	}
}
