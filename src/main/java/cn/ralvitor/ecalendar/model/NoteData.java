package cn.ralvitor.ecalendar.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A note as its edit screens hold it: text, date, mood and its media.
 */
public class NoteData {
	public int noteId;
	public int status;
	public int syncState;
	public String recordPath = "";
	public ArrayList<NoteImage> attachments = new ArrayList<NoteImage>();
	public ArrayList<NoteImage> removedAttachments = new ArrayList<NoteImage>();
	public String jsonContent = "";
	public int month;
	public int day;
	public String title = "";
	public String content = "";
	public int categoryId;
	public ArrayList<NoteImage> deletedImages = new ArrayList<NoteImage>();
	public String info = "";
	public ArrayList<NoteImage> images = new ArrayList<NoteImage>();
	public int year;
	public int hour;
	public int minute;
	public long timeMillis;
	public String uuid = "";
	public String dirId = "";
	public String syncId = "";
	public String parentId = "";
	public String extraData = "";
	public int id;
	public String mood = "";
	public ArrayList<NoteImage> voices = new ArrayList<NoteImage>();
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

	/** The note's data column: its attachments as {"medias": [...]}. */
	public String toJson() {
		return mediasJson(attachments, null);
	}

	/** The data of a rich note: its pictures and recordings as {"medias": [...]}. */
	public String buildExtraData() {
		return mediasJson(images, voices);
	}

	/** The data column of a note with pictures, recordings and attachments. */
	public String buildData() {
		ArrayList<NoteImage> all = new ArrayList<NoteImage>(images);
		all.addAll(voices);
		return mediasJson(all, attachments);
	}

	private static String mediasJson(ArrayList<NoteImage> a, ArrayList<NoteImage> b) {
		JSONObject obj = new JSONObject();
		JSONArray medias = new JSONArray();
		try {
			for (NoteImage m : a) {
				medias.put(new JSONObject(m.serialize()));
			}
			if (b != null) {
				for (NoteImage m : b) {
					medias.put(new JSONObject(m.serialize()));
				}
			}
			obj.put("medias", medias);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj.toString();
	}
}
