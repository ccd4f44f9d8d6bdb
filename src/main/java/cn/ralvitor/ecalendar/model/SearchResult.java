package cn.ralvitor.ecalendar.model;

import android.text.TextUtils;

import cn.ralvitor.ecalendar.bean.EcalendarTableBirthday;


/**
 * One row of the search over all records.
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

	/** The text shown under the title of a note. */
	public String text = "";

	/** A birthday shows its contact's name (kept in the data column) as its title. */
	public void prepareCategoryData() {
		EcalendarTableBirthday b = new EcalendarTableBirthday();
		if (b.stirngToBirthdayBean(data) != null && !TextUtils.isEmpty(b.name)) {
			title = b.name;
		}
	}

	/** Keeps the data column of the row. */
	public void parseData(String data) {
		this.data = data == null ? "" : data;
	}

	/** The title of a note: its first line, at most 30 characters. */
	public String buildTitle() {
		String t = title == null ? "" : title.trim();
		int nl = t.indexOf('\n');
		if (nl >= 0) {
			t = t.substring(0, nl);
		}
		return t.length() > 30 ? t.substring(0, 30) : t;
	}

	/** Sets the plain note text shown in the result row. */
	public void applyText(String plain) {
		text = plain == null ? "" : plain.trim();
	}
}
