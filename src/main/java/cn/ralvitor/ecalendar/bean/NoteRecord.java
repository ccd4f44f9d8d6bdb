package cn.ralvitor.ecalendar.bean;

import android.text.Html;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.model.NoteImage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A note (line type 1) with its attachments, as the week view and the attachment list read it.
 * The data column holds the attachments as {"medias": [...]}: type 1 pictures, 2 recordings,
 * other types files.
 */
public class NoteRecord extends CalendarEvent {
	public ArrayList<NoteImage> images = new ArrayList<NoteImage>();
	public ArrayList<NoteImage> recordings = new ArrayList<NoteImage>();
	public ArrayList<NoteImage> medias = recordings;
	public ArrayList<NoteImage> files = new ArrayList<NoteImage>();
	public int isSync;
	public long timestamp;

	/** The plain text of a note body that may be HTML. */
	public String decodeContent(String note) {
		if (note == null) {
			return "";
		}
		return note.trim().startsWith("<") ? Html.fromHtml(note).toString().trim() : note;
	}

	/** Fills the attachment lists from the data column. */
	public void parseData(String data) {
		images.clear();
		recordings.clear();
		files.clear();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			JSONArray array = new JSONObject(data).optJSONArray("medias");
			if (array == null) {
				return;
			}
			for (int i = 0; i < array.length(); i++) {
				NoteImage m = new NoteImage();
				m.deserialize(array.getJSONObject(i).toString());
				if (m.type == 1) {
					images.add(m);
				} else if (m.type == 2) {
					recordings.add(m);
				} else {
					files.add(m);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
