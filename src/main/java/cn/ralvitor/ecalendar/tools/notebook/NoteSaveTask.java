package cn.ralvitor.ecalendar.tools.notebook;

import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.UploadNoteBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;

import java.io.File;
import java.util.ArrayList;

/**
 * After a note is saved: queues its new local pictures and voices (no server url yet, not
 * deleted) for upload, once each.
 */
class NoteSaveTask extends Thread {
	private final AddRichNoteActivity activity;
	private final NoteData noteData;

	NoteSaveTask(AddRichNoteActivity activity, NoteData noteData) {
		this.activity = activity;
		this.noteData = noteData;
	}

	@Override
	public void run() {
		DBManager db = DBManager.open(activity);
		queue(db, noteData.images);
		queue(db, noteData.voices);
	}

	private void queue(DBManager db, ArrayList medias) {
		if (medias == null) {
			return;
		}
		for (Object o : medias) {
			NoteImage media = (NoteImage) o;
			if ("D".equals(media.status) || (media.url != null && media.url.length() > 0)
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
				bean.mid = String.valueOf(noteData.id);
				db.inserOneDataToUploadImage(bean);
			}
		}
	}
}
