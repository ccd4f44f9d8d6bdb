package cn.ralvitor.ecalendar.now;

import cn.ralvitor.ecalendar.fastadd.FastAddNoteFragment;

/**
 * The quick-add screen's "now" tab for a note: the quick note editor, saved by the screen's
 * confirm button and closed by its close button (as DialogFragment is).
 */
public class NowFragment extends FastAddNoteFragment {

	/**
	 * Same arguments as the note editor: dataId -1 is a new note; month is 1-based.
	 */
	public static NowFragment newInstance(int dataId, int catid, String catName, boolean isOpen, boolean isRecordVoice,
			int year, int month, int date, int hour, int min, String title, String textContent) {
		NowFragment fragment = new NowFragment();
		fragment.setArguments(FastAddNoteFragment.newInstance(dataId, catid, catName, isOpen, isRecordVoice,
				year, month, date, hour, min, title, textContent).getArguments());
		return fragment;
	}

	/** Saves the note as the note editor does: a blank new note saves nothing. */
	public void save() {
		saveNote();
	}

	/** Releases the editor's cached media when the screen closes. */
	public void onClose() {
		destroy();
	}
}
