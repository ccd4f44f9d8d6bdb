package cn.ralvitor.ecalendar.tools.notebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.ralvitor.ecalendar.model.NoteData;
import cn.ralvitor.ecalendar.model.NoteImage;

import java.io.File;
import java.util.ArrayList;

/**
 * The note screen's work on the main thread: 1 a loaded note is shown (obj), 2 the new note's
 * date is ready, 3 pictures (obj: paths) are added, 7 the picture list is shown again, 8 and 9
 * text or a picture shared from another app (obj: the intent), 12 back was pressed while loading
 * (saving waits for the load), 13 loading is over, 61 the keyboard is down and the note is saved.
 */
class AddNoteHandler extends Handler {
	private final AddNoteActivity activity;

	AddNoteHandler(AddNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			NoteData note = (NoteData) msg.obj;
			activity.noteData = note;
			activity.originalTitle = note.title;
			activity.originalContent = note.content;
			activity.originalInfo = note.info;
			activity.originalCategoryId = note.categoryId;
			activity.originalYear = note.year;
			activity.originalMonth = note.month;
			activity.originalDay = note.day;
			activity.originalHour = note.hour;
			activity.originalMinute = note.minute;
			activity.originalJson = note.extraData;
			activity.recordPath = note.recordPath;
			activity.originalRecordPath = note.recordPath;
			activity.adapter = new NoteListAdapter(activity);
			activity.adapter.setData(note.images);
			activity.picListView.setAdapter(activity.adapter);
			AddNoteActivity.displayNote(activity, note);
			if (!"".equals(activity.recordPath)) {
				activity.recordNameText.setText(activity.recordPath.substring(activity.recordPath.lastIndexOf("/") + 1));
				activity.refreshRecordFragment();
			}
			activity.progressLayout.setVisibility(View.GONE);
			break;
		case 2:
			activity.progressLayout.setVisibility(View.GONE);
			break;
		case 3:
			for (Object o : (ArrayList) msg.obj) {
				String path = (String) o;
				NoteImage image = new NoteImage();
				image.path = path;
				image.size = String.valueOf(new File(path).length());
				image.action = "A";
				image.type = 1;
				activity.noteData.images.add(image);
			}
			activity.progressLayout.setVisibility(View.GONE);
			sendEmptyMessage(7);
			break;
		case 7:
			if (activity.adapter == null) {
				activity.adapter = new NoteListAdapter(activity);
				activity.picListView.setAdapter(activity.adapter);
			}
			activity.adapter.setData(activity.noteData.images);
			activity.adapter.notifyDataSetChanged();
			break;
		case 8:
			String text = ((Intent) msg.obj).getStringExtra(Intent.EXTRA_TEXT);
			if (text != null) {
				activity.contentEdit.append(text);
			}
			break;
		case 9:
			AddNoteActivity.openImageFromUri(activity, (Uri) ((Intent) msg.obj).getParcelableExtra(Intent.EXTRA_STREAM));
			break;
		case 12:
			AddNoteActivity.startBackgroundTask(activity);
			break;
		case 13:
			AddNoteActivity.clearSkipSave(activity);
			break;
		case 61:
			activity.savePopUpBox();
			break;
		}
	}
}
