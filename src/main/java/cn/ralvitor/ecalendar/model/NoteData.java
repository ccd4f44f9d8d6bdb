package cn.ralvitor.ecalendar.model;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;

import java.util.ArrayList;

/**
 * A note as its edit screens hold it: text, date, mood and its media.
 */
public class NoteData {
	public String recordPath = "";
	public ArrayList<NoteImage> attachments = new ArrayList<NoteImage>();
	public ArrayList<NoteImage> removedAttachments = new ArrayList<NoteImage>();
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
	/** Row id; -1 for a note not saved yet (the editors insert it then, else update). */
	public int id = -1;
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

	/**
	 * The plain editor's data column, in the form EcalendarTableNoteBook reads: its pictures, its
	 * recordings (those it loaded and the new one it keeps in attachments) and what it removed.
	 */
	public String toJson() {
		ArrayList<NoteImage> recordings = new ArrayList<NoteImage>(voices);
		recordings.addAll(attachments);
		ArrayList<NoteImage> removed = new ArrayList<NoteImage>(removedAttachments);
		removed.addAll(deletedImages);
		return mediasJson(images, recordings, new ArrayList<NoteImage>(), removed);
	}

	/** The extra data of a rich note: its pictures and recordings, as EcalendarTableNoteBook writes them. */
	public String buildExtraData() {
		return mediasJson(images, voices, attachments, deletedImages);
	}

	/** The data column of a note with pictures, recordings and attachments. */
	public String buildData() {
		return mediasJson(images, voices, attachments, deletedImages);
	}

	private static String mediasJson(ArrayList<NoteImage> pics, ArrayList<NoteImage> voices, ArrayList<NoteImage> files,
			ArrayList<NoteImage> deleted) {
		EcalendarTableNoteBook book = new EcalendarTableNoteBook();
		book.picList = new ArrayList<NoteBookMediaBean>();
		for (NoteImage m : pics) {
			m.type = 1;
			book.picList.add(m);
		}
		for (NoteImage m : voices) {
			m.type = 2;
			book.voiceList.add(m);
		}
		for (NoteImage m : files) {
			m.type = 3;
			book.attachmentList.add(m);
		}
		for (NoteImage m : deleted) {
			m.action = "D";
			if (m.type == 2) {
				book.deleteVoiceList.add(m);
			} else if (m.type == 3) {
				book.deleteAttachmentList.add(m);
			} else {
				book.deletePicList.add(m);
			}
		}
		return book.beanToJsonString();
	}
}
