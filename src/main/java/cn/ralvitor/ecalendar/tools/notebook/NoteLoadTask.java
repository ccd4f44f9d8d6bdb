package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;
import android.os.Message;

import cn.ralvitor.ecalendar.bean.EcalendarTableNoteBook;
import cn.ralvitor.ecalendar.bean.NoteBookMediaBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;

import java.util.ArrayList;

/**
 * Reads the note to edit off the main thread and hands it to the editor (message 1). Pictures
 * and voices come from the media list kept in the note's data.
 */
class NoteLoadTask extends Thread {
	private final AddRichNoteActivity activity;
	private final int noteId;

	NoteLoadTask(AddRichNoteActivity activity, int noteId) {
		this.activity = activity;
		this.noteId = noteId;
	}

	@Override
	public void run() {
		NoteData note = loadNote(activity, noteId);
		if (note != null) {
			// the rich editor holds the heading in title and the HTML in content (see its saveNote)
			String heading = note.content;
			note.content = note.title;
			note.title = heading;
			Message msg = activity.messageHandler.obtainMessage(1, note);
			activity.messageHandler.sendMessage(msg);
		}
	}

	/** The note of the id, or null when there is none. */
	static NoteData loadNote(android.content.Context context, int noteId) {
		DBManager db = DBManager.open(context);
		Cursor c = db.getOneNotDeleteDataFromEcalendarTableData(noteId);
		NoteData note = null;
		if (c != null) {
			if (c.moveToFirst()) {
				note = new NoteData();
				note.id = c.getInt(0);
				note.serverId = c.getString(1);
				note.syncFlag = c.getInt(2);
				note.syncStatus = c.getInt(3);
				note.title = c.getString(6);
				note.content = c.getString(7);
				note.catId = c.getInt(8);
				note.year = c.getInt(12);
				note.month = c.getInt(13);
				note.day = c.getInt(14);
				note.hour = c.getInt(15);
				note.minute = c.getInt(16);
				note.extraData = c.getString(25);
				note.timeMillis = c.getLong(27);
				EcalendarTableNoteBook media = new EcalendarTableNoteBook();
				media.jsonStringToBean(note.extraData);
				note.images = toImages(media.picList);
				note.voices = toImages(media.voiceList);
			}
			c.close();
		}
		return note;
	}

	private static ArrayList toImages(ArrayList medias) {
		ArrayList images = new ArrayList();
		if (medias == null) {
			return images;
		}
		for (Object o : medias) {
			NoteBookMediaBean media = (NoteBookMediaBean) o;
			NoteImage image = new NoteImage();
			image.path = media.path;
			image.size = media.size;
			image.type = media.type;
			image.status = media.action;
			image.mideaId = media.mideaId;
			image.url = media.mideaId;
			images.add(image);
		}
		return images;
	}
}
