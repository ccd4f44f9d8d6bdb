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
 * The note editor's work on the main thread: 1 a loaded note is shown, 2 the new note's date is
 * shown, 3 pictures (obj: paths) are added, 7 the picture list changed, 8 and 9 text or a
 * picture shared from another app (obj: the intent), 13 a voice starts playing, 14 recording
 * starts, 15 the text has been laid out, 61 the keyboard is down and the note is saved.
 */
class MessageHandler extends Handler {
	private final AddRichNoteActivity activity;

	MessageHandler(AddRichNoteActivity activity) {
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
			activity.originalMood = note.mood;
			activity.originalCategoryId = note.catId;
			activity.categoryId = note.catId;
			activity.originalYear = note.year;
			activity.originalMonth = note.month;
			activity.originalDay = note.day;
			activity.originalHour = note.hour;
			activity.originalMinute = note.minute;
			activity.fillNote(note);
			break;
		case 2:
			activity.dateText.setText("" + activity.noteData.day);
			break;
		case 3:
			ArrayList paths = (ArrayList) msg.obj;
			if (activity.noteData.images == null) {
				activity.noteData.images = new ArrayList();
			}
			for (Object o : paths) {
				String path = (String) o;
				NoteImage image = new NoteImage();
				image.path = path;
				image.size = String.valueOf(new File(path).length());
				image.status = "A";
				image.type = 1;
				activity.noteData.images.add(image);
				activity.editText.insertImage(path, activity);
			}
			activity.markModified();
			activity.mRecordPanelView.setVisibility(View.GONE);
			break;
		case 7:
			activity.markModified();
			break;
		case 8:
			String text = ((Intent) msg.obj).getStringExtra(Intent.EXTRA_TEXT);
			if (text != null) {
				activity.editText.append(text);
				activity.markModified();
			}
			break;
		case 9:
			activity.handlePickedImage((Uri) ((Intent) msg.obj).getParcelableExtra(Intent.EXTRA_STREAM));
			break;
		case 13:
			if (activity.voiceFragment != null) {
				activity.voiceFragment.PlayOrStopOneRecode();
			}
			break;
		case 14:
			if (activity.recordFragment != null) {
				activity.recordFragment.recordOrStopVoice();
			}
			break;
		case 15:
			activity.mRecordPanelView.setVisibility(View.GONE);
			break;
		case 61:
			activity.saveAndFinish();
			break;
		default:
			break;
		}
	}
}
