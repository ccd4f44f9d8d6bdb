package cn.ralvitor.ecalendar.bean;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A note (line type 1) as the agenda lists and widgets show it.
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

	/** The note text for a list row: rich (HTML) notes become their plain text. */
	public String formatDetail(String note) {
		if (note == null) {
			return "";
		}
		if (note.trim().startsWith("<")) {
			return Html.fromHtml(note).toString().trim();
		}
		return note;
	}

	/** A list excerpt of a note: its plain text on one line, at most 100 characters. */
	public String formatExcerpt(String text) {
		if (text == null) {
			return "";
		}
		String t = text.replaceAll("\\s+", " ").trim();
		return t.length() > 100 ? t.substring(0, 100) : t;
	}

	/** Reads the extra JSON of a note: its mood ("info") text. */
	public void parseExtraJson(String json) {
		if (TextUtils.isEmpty(json)) {
			return;
		}
		try {
			extraInfo = new JSONObject(json).optString("info", extraInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** Fills the picture and recording lists from the data column ({"medias": [...]}). */
	public void parseData(String data) {
		NoteRecord r = new NoteRecord();
		r.parseData(data);
		images.clear();
		audios.clear();
		for (cn.ralvitor.ecalendar.model.NoteImage m : r.images) {
			images.add(m.path);
		}
		for (cn.ralvitor.ecalendar.model.NoteImage m : r.recordings) {
			audios.add(m.path);
		}
		pictures = images;
		isImage = images.size() > 0;
		imagePath = isImage ? images.get(0) : "";
	}
}
