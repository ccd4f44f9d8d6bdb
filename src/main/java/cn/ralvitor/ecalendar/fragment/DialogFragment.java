package cn.ralvitor.ecalendar.fragment;

import cn.ralvitor.ecalendar.fastadd.FastAddNoteFragment;

/**
 * The quick-add screen's "now" tab for a record that is not a note: a quick entry in the note
 * editor, saved by the screen's confirm button and closed by its close button.
 */
public class DialogFragment extends ContentFragment {

	/** Same arguments as the note editor: dataId -1 is a new record; month is 1-based. */
	public static DialogFragment newInstance(int dataId, int catId, String catName, boolean isOpen, boolean isRecordVoice,
			int year, int month, int date, int hour, int minute, String title, String textContent) {
		DialogFragment fragment = new DialogFragment();
		fragment.setArguments(FastAddNoteFragment.newInstance(dataId, catId, catName, isOpen, isRecordVoice,
				year, month, date, hour, minute, title, textContent).getArguments());
		return fragment;
	}

	public void onClose() {
		destroy();
	}
}
