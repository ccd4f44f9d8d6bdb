package cn.ralvitor.ecalendar.fragment;

/**
 * The quick-add screen's "now" tab for a record that is not a note (a schedule or task): the task
 * editor, saved by the screen's confirm button and closed by its close button.
 */
public class DialogFragment extends TaskFragment {

	/** Same arguments as the note editor: dataId -1 is a new record; month is 1-based. */
	public static DialogFragment newInstance(int dataId, int catId, String catName, boolean isOpen, boolean isRecordVoice,
			int year, int month, int date, int hour, int minute, String title, String textContent) {
		DialogFragment fragment = new DialogFragment();
		fragment.setArguments(TaskFragment.newInstance(false, year, month, date, hour, minute, catId, catName, dataId, title,
				isOpen).getArguments());
		return fragment;
	}

	/** The task editor keeps nothing to release when the screen closes. */
	public void onClose() {
	}
}
