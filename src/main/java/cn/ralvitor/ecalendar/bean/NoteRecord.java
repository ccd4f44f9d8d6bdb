package cn.ralvitor.ecalendar.bean;

import android.text.Html;
import android.text.TextUtils;

import cn.ralvitor.ecalendar.model.NoteImage;

import java.util.ArrayList;

/**
 * A note (line type 1) with its attachments, as the week view and the attachment list read it.
 * The data column holds the attachments in the form of EcalendarTableNoteBook.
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

	/** Fills the attachment lists from the data column, read as EcalendarTableNoteBook reads it. */
	public void parseData(String data) {
		images.clear();
		recordings.clear();
		files.clear();
		if (TextUtils.isEmpty(data)) {
			return;
		}
		EcalendarTableNoteBook book = new EcalendarTableNoteBook();
		book.jsonStringToBean(data);
		if (book.picList != null) {
			for (NoteBookMediaBean b : book.picList) {
				images.add(toImage(b));
			}
		}
		for (NoteBookMediaBean b : book.voiceList) {
			recordings.add(toImage(b));
		}
		for (NoteBookMediaBean b : book.attachmentList) {
			files.add(toImage(b));
		}
	}

	private static NoteImage toImage(NoteBookMediaBean b) {
		NoteImage m = new NoteImage();
		m.path = b.path;
		m.size = b.size;
		m.type = b.type;
		m.action = b.action;
		m.name = b.name;
		m.mideaId = b.mideaId;
		m.url = b.mideaId;
		return m;
	}
}
