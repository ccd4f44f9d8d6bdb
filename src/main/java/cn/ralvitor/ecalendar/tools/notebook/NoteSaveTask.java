package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Context;
import android.database.Cursor;

import cn.ralvitor.ecalendar.bean.UploadNoteBean;
import cn.ralvitor.ecalendar.manager.DBManager;
import cn.ralvitor.ecalendar.model.NoteImage;

import java.io.File;
import java.util.ArrayList;

/**
 * After a note is saved: queues its new local pictures and voices or attachments (no server url
 * yet, not deleted: "D" in status for the rich editor, in action for the plain one) for upload,
 * once each.
 */
class NoteSaveTask extends Thread {
	private final Context context;
	private final int noteId;
	private final ArrayList images;
	private final ArrayList others;

	NoteSaveTask(Context context, int noteId, ArrayList images, ArrayList others) {
		this.context = context;
		this.noteId = noteId;
		this.images = images;
		this.others = others;
	}

	@Override
	public void run() {
		DBManager db = DBManager.open(context);
		queue(db, images);
		queue(db, others);
	}

	private void queue(DBManager db, ArrayList medias) {
		if (medias == null) {
			return;
		}
		for (Object o : medias) {
			NoteImage media = (NoteImage) o;
			if ("D".equals(media.status) || "D".equals(media.action) || (media.url != null && media.url.length() > 0)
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
				bean.mid = String.valueOf(noteId);
				db.inserOneDataToUploadImage(bean);
			}
		}
	}
}
