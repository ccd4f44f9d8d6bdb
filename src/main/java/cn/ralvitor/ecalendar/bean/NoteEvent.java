package cn.ralvitor.ecalendar.bean;

import android.text.Html;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A note (line type 1) as the agenda lists and widgets show it.
 */
public class NoteEvent extends CalendarEvent {
	public boolean isImage;
	public String imagePath = "";
	public ArrayList<String> pictures = new ArrayList<String>();
	public ArrayList<String> subItems = new ArrayList<String>();
	public int lunarFlag;
	public boolean isMarked;
	public String serverId = "";
	public String rawNote = "";
	public String extraInfo = "";
	public long timestamp;
	public String uid = "";
	public String plainContent = "";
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
