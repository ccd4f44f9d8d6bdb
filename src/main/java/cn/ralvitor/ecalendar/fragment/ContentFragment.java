package cn.ralvitor.ecalendar.fragment;

import android.content.Intent;
import android.os.Bundle;

import cn.ralvitor.ecalendar.fastadd.FastAddNoteFragment;

/**
 * The note editor of the quick-add screen's "content" tab: the note fragment of the fast-add
 * package, fed with the pictures and texts the screen receives.
 */
public class ContentFragment extends FastAddNoteFragment {

	/** Same arguments as the note editor: dataId -1 is a new note; month is 1-based. */
	public static ContentFragment newInstance(int dataId, int catId, String catName, boolean isOpen, boolean isRecordVoice,
			int year, int month, int date, int hour, int minute, String title, String textContent) {
		ContentFragment fragment = new ContentFragment();
		fragment.setArguments(FastAddNoteFragment.newInstance(dataId, catId, catName, isOpen, isRecordVoice,
				year, month, date, hour, minute, title, textContent).getArguments());
		return fragment;
	}

	/**
	 * Saves the note as typed, as the editor's own save does: a blank new note is not saved. The
	 * editor closes the screen itself once done, so the screen need not.
	 */
	public boolean save() {
		saveNote();
		return false;
	}

	/** A picture taken with the camera. */
	public void handleCameraImage(Intent data) {
		dealShareImg(data);
	}

	/** A picture edited by the picture screen. */
	public void handleDealtImage(Intent data) {
		setRichContent(data);
	}

	/** The file picked in FileExplorerActivity (request 102, the note's attachment button) joins the note. */
	public void handleRecordText(Intent data) {
		setAttachment(data);
	}

	public void restoreInstanceState(Bundle state) {
		onRestoreInstanceState(state);
	}

	/** Drops the editor's cached media. */
	public void release() {
		destroy();
	}
}
