package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.UploadNoteBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;

import java.io.File;
import java.util.ArrayList;

/**
 * After a note is saved: queues its new local pictures and recording for upload, once each.
 */
class NoteSaveThread extends Thread {
	private final AddNoteActivity activity;
	private final NoteData noteData;

	NoteSaveThread(AddNoteActivity activity, NoteData noteData) {
		this.activity = activity;
		this.noteData = noteData;
	}

	@Override
	public void run() {
		DBManager db = DBManager.open(activity);
		ArrayList medias = new ArrayList();
		if (noteData.images != null) {
			medias.addAll(noteData.images);
		}
		medias.addAll(noteData.attachments);
		for (Object o : medias) {
			NoteImage media = (NoteImage) o;
			if ("D".equals(media.action) || (media.url != null && media.url.length() > 0)
					|| !new File(media.path).exists()) {
				continue;
			}
			Cursor c = db.getOneDataFromUploadImage(media.path);
			boolean queued = c != null && c.moveToFirst();
			if (c != null) {
				c.close();
			}
			if (!queued) {
				UploadNoteBean bean = new UploadNoteBean();
				bean.imagePath = media.path;
				bean.size = String.valueOf(new File(media.path).length());
				bean.mid = String.valueOf(noteData.noteId);
				db.inserOneDataToUploadImage(bean);
			}
		}
	}
}
