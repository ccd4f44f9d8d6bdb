package cn.ralvitor.ecalendar.tools.notice;

/**
 * Told which choice of a NoticeChoiceSpinner was picked.
 */
public interface SpinnerCallback {
	void onItemSelected(int position);
}
