package cn.ralvitor.ecalendar.myday;

/** Told when an AutoDownLoadLinearLayout is clicked. */
public interface ClickCallback {
	void onClicked();
}
